/*
 * Reloads a page's stored annotations whenever the observed flow emits, ignoring the emitted list
 * itself. The token is checked against view.contentGeneration before starting and again after each
 * switch to IO or Default. Results for a replaced document are therefore dropped rather than
 * written into annotationsByPage.
 */
package app.editor

import annotation.model.AnnotPayload
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationStoreResult
import com.lorvivo.editor.sdk.PdfEditorView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class AnnotationFlowCollector(val token: Long, val view: PdfEditorView, val pageIndex: Int, val repository: AnnotationRepository) : FlowCollector<List<*>> {

    suspend fun loadCachedAnnotations() {
        if (token != view.contentGeneration) return

        val storeResult = withContext(Dispatchers.IO) {
            repository.pageAnnotations(token, pageIndex)
        }
        if (token != view.contentGeneration) return

        // A non-Success result or a null list leaves the page's cached annotations unchanged.
        val success = storeResult as? AnnotationStoreResult.Success ?: return
        val entities = success.value as List<*>? ?: return

        val words = withContext(Dispatchers.Default) {
            AnnotationSeam.loadAnnotNames(view.editQueue, pageIndex)
        }
        if (token != view.contentGeneration) return

        val items = entities.mapNotNull { entity ->
            view.toCached(entity as AnnotPayload, words)
        }
        view.annotationsByPage[pageIndex] = items
        view.pageView.invalidate()
    }

    override suspend fun emit(value: List<*>) {
        loadCachedAnnotations()
    }
}
