/*
 * The undo (kind 1) or redo (kind 0) step on one annotations row, run in a transaction: answers
 * the row's header as it stands.
 */
package app.annotation

import annotation.entity.AnnotationEntity
import androidx.room.util.performSuspending
import com.lorvivo.editor.data.AnnotationRepository
import model.AnnotationModel
import query.IdQuery

class FetchAnnotation(
    val repository: AnnotationRepository,
    val rowId: Long,
    val kind: Int,
) : suspend () -> AnnotationModel? {
    override suspend fun invoke(): AnnotationModel? {
        val row: AnnotationEntity = performSuspending(repository.database, true, false, IdQuery(rowId, 4)) as AnnotationEntity? ?: return null
        return repository.findHeader(row.pdfId, row.metaKey)
    }
}
