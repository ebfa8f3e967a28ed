/*
 * For each record, saves the model obtained from it and, on a positive row id, writes the record
 * as its payload; returns how many records were written.
 */
package app.annotation

import annotation.model.AnnotPayload
import com.lorvivo.editor.data.AnnotationRepository
import model.getStyleOf

suspend fun upsertAllPayloads(
    records: List<AnnotPayload>,
    repository: AnnotationRepository,
): Int {
    var inserted = 0
    records.forEach { record ->
        val model = getStyleOf(record)
        val pageHeight = repository.getPageHeight(model.page)
        // A zero page height drops the record uncounted.
        if (pageHeight == 0f) return@forEach
        val rowId = repository.saveAnnotation(model, pageHeight, false)
        // A non-positive row id skips the payload write and the count.
        if (rowId > 0) {
            repository.writePayload(rowId, record, pageHeight)
            inserted++
        }
    }
    return inserted
}
