/*
 * Imports one scanned page, skipping records whose meta key is already stored or appeared earlier
 * in the batch, and reports insert and duplicate counts with the scan's page, seen count and
 * skips.
 */
package app.annotation

import app.annotation2.AnnotationDaoImpl
import androidx.room.util.performSuspending
import query.IdQuery as AnnotationQuery
import com.lorvivo.editor.data.AnnotationRepository
import model.getStyleOf

suspend fun syncPageAnnotations(
    repository: AnnotationRepository,
    scan: AnnotationImportScan,
): AnnotationImportReport {
    // Seeded from the store, then extended with each record's meta key.
    val existingMetaKeys: MutableSet<String> = (
        performSuspending(
            (repository.store as AnnotationDaoImpl).database,
            true,
            false,
            AnnotationQuery(scan.pdfId, 22),
        ) as Iterable<String>
    ).toMutableSet()

    var inserted = 0
    var duplicated = 0

    scan.records.forEach { record ->
        val model = getStyleOf(record)

        // Dedup across the batch
        if (!existingMetaKeys.add(model.metaKey)) {
            duplicated++; return@forEach
        }

        val pageHeight = repository.getPageHeight(model.page)
        // Zero-height records are counted nowhere, yet their key stays in the set, so later copies
        // count as duplicates.
        if (pageHeight == 0f) return@forEach

        val rowId = repository.saveAnnotation(model, pageHeight, false)
        if (rowId > 0) {
            repository.writePayload(rowId, record, pageHeight)
            inserted++
        }
    }

    return AnnotationImportReport(scan.page, scan.seen, inserted, duplicated, scan.skipped)
}
