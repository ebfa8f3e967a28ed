/*
 * Squiggly details: the covered PDF text and its quads (JSON x,y list), both optional.
 */
package annotation.entity

data class AnnotationSquigglyEntity(
    val id: Long?,
    val annotationId: Long,
    val pdfText: String?,
    val quads: String?,
)
