/*
 * Font, alignment, fill color and text of a free-text annotation, linked by annotationId.
 */
package annotation.entity

data class FreeTextEntity(
    val id: Long?,
    val annotationId: Long,
    val fontName: String,
    val fontSize: Float,
    val textAlign: Int,
    val interiorColor: String,
    val content: String,
)
