/*
 * Line annotation geometry and style: points as a flat float array, optional start and end styles
 * and an optional border width. equals, hashCode and toString are written by hand so linePoints is
 * compared, hashed and printed by content rather than by array identity.
 */
package annotation.entity

class LineEntity(
    val id: Long?,
    val annotationId: Long,
    val linePoints: FloatArray,
    val startStyle: String?,
    val endStyle: String?,
    val borderWidth: Float?,
) {
    /** A payload's style and geometry (x,y list in PDF points). */
    constructor(id: Long?, annotationId: Long, style: payload.ShapeStyle, geometry: FloatArray) :
        this(id, annotationId, geometry, style.startStyle, style.endStyle, style.borderWidth)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LineEntity

        if (id != other.id) return false
        if (annotationId != other.annotationId) return false
        if (borderWidth != other.borderWidth) return false
        // contentEquals on nullable arrays treats two nulls as equal and null versus non-null as
        // different.
        if (!linePoints.contentEquals(other.linePoints)) return false
        if (startStyle != other.startStyle) return false
        if (endStyle != other.endStyle) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + annotationId.hashCode()
        result = 31 * result + (borderWidth?.hashCode() ?: 0)
        // contentHashCode gives 0 for a null array, matching how equals treats two nulls.
        result = 31 * result + linePoints.contentHashCode()
        result = 31 * result + (startStyle?.hashCode() ?: 0)
        result = 31 * result + (endStyle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "LineEntity(id=$id, annotationId=$annotationId, linePoints=${linePoints.contentToString()}, startStyle=$startStyle, endStyle=$endStyle, borderWidth=$borderWidth)"
}
