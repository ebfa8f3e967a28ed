/*
 * Marks the editor's internal switches: callers outside the library are warned before using them.
 */
package com.pelveno.pdf_editor_lib

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class InternalPdfEditorApi
