/*
 * Counts a document's annotations. It fetches a list of page numbers, loads each page's
 * annotations through PageAnnotationsLoader in mode 0 and adds up the list sizes, then optionally
 * adds one more list before reporting the total through the callback. Every repository call runs
 * on the IO dispatcher, one after another.
 */
package app.editor

import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationStoreResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AnnotationCounter(
    private val callback: (Int) -> Unit,
    private val includeExtra: Boolean,
    private val repository: AnnotationRepository,
    private val documentId: Long,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val stored = withContext(
            Dispatchers.IO,
            PageAnnotationTask(repository, documentId, 1),
        ) as AnnotationStoreResult
        val pages = (stored as? AnnotationStoreResult.Success<*>)?.value as List<*>?
        if (pages == null) {
            callback.invoke(0)
            return Unit
        }
        var total = 0
        for (page in pages) {
            val pageIndex = (page as Number).toInt()
            val result = withContext(
                Dispatchers.IO,
                PageAnnotationsLoader(repository, documentId, pageIndex, 0),
            ) as AnnotationStoreResult
            // A page whose load fails counts as 0 and does not stop the loop; for example, pages
            // with 3 annotations, a failure and 2 annotations give 5.
            total += ((result as? AnnotationStoreResult.Success<*>)?.value as List<*>?)?.size ?: 0
        }
        if (includeExtra) {
            val result = withContext(
                Dispatchers.IO,
                PageAnnotationTask(repository, documentId, 0),
            ) as AnnotationStoreResult
            total += ((result as? AnnotationStoreResult.Success<*>)?.value as List<*>?)?.size ?: 0
        }
        callback.invoke(total)
        return Unit
    }
}
