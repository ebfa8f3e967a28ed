/*
 * Gives the host's id of the open document.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.annotation.utils

interface Calculator {
    fun getPDFId(): Long
}
