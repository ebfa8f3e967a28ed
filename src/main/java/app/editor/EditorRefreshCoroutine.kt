/*
 * Suspends while the edit queue loads one page's annotation names.
 */
package app.editor

import app.editor.AnnotationSeam as QueueCommand
import com.lorvivo.editor.sdk.PdfEditorView

suspend fun refreshAnnotationNames(view: PdfEditorView, pageIndex: Int): Set<String> {
    return QueueCommand.loadAnnotNames(view.editQueue, pageIndex)
}
