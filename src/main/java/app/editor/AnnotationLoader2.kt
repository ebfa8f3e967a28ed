/*
 * Fetches one annotation for a document on the IO dispatcher and saves the queue's pages. It then
 * marks the view dirty, re-renders the annotation's page and reloads its annotations, reporting
 * through callback. The document id is checked against view.currentDocumentId both before and
 * after the save, so a document switch during either await ends the run early.
 */
package app.editor

import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationStoreResult
import com.lorvivo.editor.sdk.PdfEditorView
import annotation.model.AnnotationModel2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AnnotationLoader2(private val callback: (Boolean) -> Unit, private val documentId: Long, private val view: PdfEditorView, private val dirtyOnly: Boolean, private val repository: AnnotationRepository) {

    suspend fun run() {
        val res = withContext(Dispatchers.IO) {
            // dirtyOnly is the undo step; otherwise the redo step is taken.
            if (dirtyOnly) repository.undo(documentId) else repository.redo(documentId)
        }
        // Any result other than Success yields a null model, and the callback receives false.
        val model = res as? AnnotationStoreResult.Success<*>
        val anot = model?.value as AnnotationModel2?
        if (anot == null) {
            callback(false)
            return
        }
        if (documentId != view.currentDocumentId) {
            callback(false)
            return
        }
        // The id is recorded only for a full load, not for a dirtyOnly one.
        if (!dirtyOnly) view.createdAnnotationIds.add(anot.id)
        withContext(Dispatchers.Default) {
            // Case 0 of UnsavedChangesObserver saves the pages and runs on the Default dispatcher.
            val obs = UnsavedChangesObserver(0, documentId, repository, view)
            obs.run()
        }
        // The view may have switched to another document meanwhile
        if (documentId != view.currentDocumentId) return
        // The return just above makes no callback at all, unlike the two earlier checks, which
        // report false.
        view.setDirty(true)
        val page = anot.page
        val q = view.editQueue
        val hpx = view.pageView.getBitmapHeightPx(page)
        val wpx = view.pageView.getBitmapWidthPx(page)
        q.renderPageAsync(page, hpx, wpx, false, PdfEditorCallback(view, page, 10))
        view.loadPageAnnotations(page)
        callback(true)
    }

}
