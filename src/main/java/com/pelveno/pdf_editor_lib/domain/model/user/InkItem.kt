/*
 * Ink strokes (x, y pairs in PDF points) with their colour, width and signature flag.
 */
package com.pelveno.pdf_editor_lib.domain.model.user

interface InkItem {
    val inkList: List<FloatArray>
    val strokeColor: String
    val strokeWidth: Float
    val isSignature: Boolean
}
