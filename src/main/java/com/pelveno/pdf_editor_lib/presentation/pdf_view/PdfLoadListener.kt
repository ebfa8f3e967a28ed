/*
 * Told when annotation processing of a loaded document starts.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

interface PdfLoadListener {
    fun onAnnotationProcessStarted()
}
