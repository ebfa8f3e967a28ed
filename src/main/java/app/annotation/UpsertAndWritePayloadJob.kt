/*
 * Saves an annotation header and then writes its payload under the returned row id; the payload
 * write needs that id.
 */
package app.annotation

import annotation.model.AnnotPayload
import annotation.model.AnnotationModel2
import com.lorvivo.editor.data.AnnotationRepository

suspend fun upsertAndWritePayload(
    repository: AnnotationRepository,
    model: AnnotationModel2,
    pageHeight: Float,
    payload: AnnotPayload,
): Long {
    val rowId = repository.saveAnnotation(model, pageHeight, true)
    // A non-positive id throws here, so no payload is written without a row.
    if (rowId <= 0L) {
        error("header upsert returned $rowId for /NM ${model.metaKey}")
    }
    repository.writePayload(rowId, payload, pageHeight)
    return rowId
}

/** The transaction step the repository runs for a header and payload write. */
class UpsertAndWritePayloadJob(
    val repository: AnnotationRepository,
    val model: AnnotationModel2,
    val pageHeight: Float,
    val payload: AnnotPayload,
) : suspend () -> Long {
    override suspend fun invoke(): Long = upsertAndWritePayload(repository, model, pageHeight, payload)
}
