/*
 * Store steps the annotation repository runs on its database: a page's rows (fileId, page) and,
 * built with the post-save function below, the promotion of a document's rows to "in the file".
 */
package storage

import annotation.entity.AnnotationEntity
import androidx.room.util.performSuspending
import com.lorvivo.editor.data.AnnotationRepository
import dao.PageQuery
import query.IdQuery

class TextBlockInfo(
    val repository: AnnotationRepository,
    val fileId: Long,
    val page: Int,
) : suspend () -> List<AnnotationEntity> {
    override suspend fun invoke(): List<AnnotationEntity> =
        performSuspending(repository.database, true, false, PageQuery(fileId, page, 0)) as List<AnnotationEntity>
}

/** After a save: every row of the document now stands in the file; answers how many changed. */
fun TextBlockInfo(repository: AnnotationRepository, pdfId: Long): suspend () -> Long = {
    (performSuspending(repository.database, false, true, IdQuery(pdfId, 2)) as Int).toLong()
}
