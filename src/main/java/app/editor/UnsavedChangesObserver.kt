/*
 * Runs one of two suspend jobs for a document, chosen by caseIndex. Cases 0 and 1 save the edit
 * queue's pages through AnnotationSeam.savePages. Any other value collects the repository's
 * unsaved-changes flow into an AnnotDirtyCollector for the view.
 */
package app.editor

import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.sdk.PdfEditorView

class UnsavedChangesObserver(private val caseIndex: Int, private val documentId: Long, private val repository: AnnotationRepository, private val view: PdfEditorView) {

    /**
     * The three-argument constructor fixes caseIndex at 2, so it always observes rather than
     * saves.
     */
    constructor(documentId: Long, repository: AnnotationRepository, view: PdfEditorView) : this(2, documentId, repository, view)

    suspend fun run() : Any? = when (caseIndex) {
        0 -> {
            AnnotationSeam.savePages(view.editQueue, repository, documentId)
        }
        1 -> {
            AnnotationSeam.savePages(view.editQueue, repository, documentId)
        }
        else -> {
            val flow = repository.observeHasUnsavedChanges(documentId)
            val collector = AnnotDirtyCollector(documentId, view)
            // collect suspends while the flow emits, so run returns only when the flow completes
            // or the coroutine is cancelled.
            flow.collect(collector)
        }
    }
}
