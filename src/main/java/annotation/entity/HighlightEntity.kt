/*
 * Highlight details: the covered PDF text and its quads, both optional and stored as strings.
 */
package annotation.entity

data class HighlightEntity(
    val id: Long?,
    val annotationId: Long,
    val pdfText: String?,
    val quads: String?,
)
