/*
 * Detail row of a redaction: overlay text, colors and quad points.
 */
package entity

class RedactEntity(
    val id: Long?,
    val annotationId: Long,
    val overlayText: String?,
    val fillColor: String?,
    val color: String?,
    val quadPoints: FloatArray?,
)
