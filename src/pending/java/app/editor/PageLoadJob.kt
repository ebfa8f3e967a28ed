/*
 * Drives the loading of one page's annotations into the editor view's shared state. It moves
 * blocking work onto the IO or Default dispatchers and returns to the caller's context before
 * touching the view. The view's autoSave flag, clientSideAnnotationIds, importedAnnotationNames
 * and annotationsByPage are shared across all page loads. A stale document handle ends the job
 * without writing any of them.
 */
package app.editor

import app.annotation.ImportContext
import app.model.PdfAnnotation
import app.save.AutoSaveTask
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationStoreResult
import com.lorvivo.editor.sdk.PdfEditorView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PageLoadJob(private val pageIndex: Int, private val docHandle: Long, private val repository: AnnotationRepository, private val view: PdfEditorView) {

    // Prepares a page: starts the save task once, imports the page's
    // annotations the first time the page is seen, then loads the page's
    // stored annotations and caches them for drawing. Each step stops when
    // another document was opened in the meantime.
    internal suspend fun run(): Any? {
        // The flag is set before the save task runs, so it stays true even if the task fails or
        // the document changes. The task is never started again for this view.
        if (!view.autoSave) {
            view.autoSave = true
            val pdfId = view.compatPdfId
            withContext(Dispatchers.IO) {
                AutoSaveTask(view, repository, pdfId, docHandle, null, 3).run()
            }
            if (docHandle != view.documentId) return Unit
        }
        // Import the page's annotations only the first time the page is seen.
        if (view.clientSideAnnotationIds.add(pageIndex)) {
            val context = ImportContext()
            @Suppress("UNCHECKED_CAST")
            val imported = withContext(Dispatchers.Default) { AnnotationImportJob(view, repository, docHandle,
                pageIndex, context).run() } as List<String>
            if (docHandle != view.documentId) return Unit
            view.importedAnnotationNames.addAll(imported)
        }
        val pending = withContext(Dispatchers.Default) {
            // pending is passed to toCached for every loaded annotation.
            DocumentPosition(view, pageIndex, null, 1).run()
        }
        if (docHandle != view.documentId) return Unit
        val loaded = withContext(Dispatchers.IO) {
            PageAnnotationsLoader(repository, docHandle, pageIndex,
                null, 2).run()
        }
        if (docHandle == view.documentId) {
            @Suppress("UNCHECKED_CAST")
            val value = (loaded as? AnnotationStoreResult.Success<List<PdfAnnotation>>)?.value
            if (value != null) {
                // Replaces the page's entry. Annotations for which toCached returns null are
                // dropped.
                view.annotationsByPage[pageIndex] = value.mapNotNull { view.toCached(it, pending) }
                view.pageView.invalidate()
                // Runs after the cache is filled and a redraw is requested.
                view.observeAnnots(pageIndex)
            }
        }
        return Unit
    }
}
