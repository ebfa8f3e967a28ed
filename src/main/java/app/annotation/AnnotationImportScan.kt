/*
 * Holds one page's scanned annotation payloads together with the entries skipped during the scan.
 */
package app.annotation

import annotation.model.AnnotPayload

data class AnnotationImportScan(
    val pdfId: Long,
    val page: Int,
    val seen: Int,
    val records: List<AnnotPayload>,
    val skipped: List<AnnotationImportSkip>,
)
