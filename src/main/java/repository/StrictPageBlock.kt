/*
 * Loads one page's annotations strictly: the first row that does not convert fails the page.
 */
package repository

import annotation.model.AnnotPayload
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationStoreResult
import storage.TextBlockInfo

class StrictPageBlock(
    val repository: AnnotationRepository,
    val pdfId: Long,
    val page: Int,
    val continuation: Any?,
    val kind: Int,
) : suspend (Float) -> AnnotationStoreResult<List<AnnotPayload>> {
    override suspend fun invoke(scale: Float): AnnotationStoreResult<List<AnnotPayload>> =
        repository.loadPageAnnotations(page, TextBlockInfo(repository, pdfId, page))
}
