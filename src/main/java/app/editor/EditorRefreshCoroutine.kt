/*
 * Suspends while the edit queue loads one page's annotation names.
 */
package app.editor

import com.lorvivo.editor.sdk.PdfEditorView

suspend fun refreshAnnotationNames(view: PdfEditorView, pageIndex: Int): Set<String> {
    return AnnotationSeam.loadAnnotNames(view.editQueue, pageIndex)
}
