/*
 * Fetches a document's annotations on Dispatchers.IO, then filters and sorts them back on the
 * calling context. It passes the list to the retrieve callback exactly once for each load call.
 */
package app.editor

import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationStoreResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import annotation.model.AnnotPayload
import annotation.entity.AnnotationState2

/** Loads the stored annotations off the main thread and hands the active ones, sorted, to [retrieve]. */
class AnnotationLoader(
    val retrieve: (List<AnnotPayload>) -> Unit,
    val repository: AnnotationRepository,
    val documentId: Long,
) {
    suspend fun load() {
        val result: AnnotationStoreResult<*> = withContext(Dispatchers.IO) {
            repository.documentAnnotations(documentId)
        }
        // Any result other than Success turns into an empty list, so retrieve is still called.
        // Among the ACTIVE payloads, equal updatedAt values are ordered by annotation name.
        @Suppress("UNCHECKED_CAST")
        val payload = ((result as? AnnotationStoreResult.Success<*>)?.value as List<AnnotPayload>?).orEmpty()
            .filter { it.state == AnnotationState2.ACTIVE }
            .sortedWith(compareBy<AnnotPayload>({ it.updatedAt }, { it.annotationName }))
        // retrieve runs on the coroutine context that called load, not on IO.
        retrieve(payload)
    }
}
