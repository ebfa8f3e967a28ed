/*
 * Stores one scanned page's annotations inside the caller's transaction, skipping /NM keys the
 * document already has (the steps of syncPageAnnotations, with the document's keys read through
 * the annotations DAO).
 */
package repository

import com.lorvivo.editor.data.AnnotationRepository
import model.getStyleOf

class ImportScanTransaction(
    val repository: AnnotationRepository,
    val scan: ScannedImport,
    val continuation: Any?,
) : suspend () -> ScanImportResult {
    override suspend fun invoke(): ScanImportResult {
        val existingMetaKeys = repository.store.queryAnnotations(scan.pdfId).mapTo(HashSet()) { it.metaKey }
        var inserted = 0
        var duplicated = 0
        for (record in scan.records) {
            val model = getStyleOf(record)
            if (!existingMetaKeys.add(model.metaKey)) {
                duplicated++
                continue
            }
            val pageHeight = repository.getPageHeight(model.page)
            if (pageHeight == 0f) continue
            val rowId = repository.saveAnnotation(model, pageHeight, false)
            if (rowId > 0) {
                repository.writePayload(rowId, record, pageHeight)
                inserted++
            }
        }
        return ScanImportResult(scan.page, scan.seen, inserted, duplicated, scan.skipped)
    }
}
