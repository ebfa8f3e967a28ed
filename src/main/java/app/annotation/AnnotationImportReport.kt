/*
 * What importing one scanned page stored: rows seen, inserted, skipped as duplicates, and the
 * records the scan skipped.
 */
package app.annotation

data class AnnotationImportReport(
    val page: Int,
    val seen: Int,
    val inserted: Int,
    val duplicated: Int,
    val skipped: List<AnnotationImportSkip>,
)
