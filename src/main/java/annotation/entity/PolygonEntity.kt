/*
 * Polygon annotation details: an optional fill color and vertices as a flat float array.
 * Hand-written equals, hashCode and toString compare, hash and print vertices by content, so two
 * polygons with equal points match.
 */
package annotation.entity

class PolygonEntity(
    val id: Long?,
    val annotationId: Long,
    val fillColor: String?,
    val vertices: FloatArray?,
) {
    /** A payload's vertices and style; the fill color is the payload's color. */
    constructor(id: Long?, annotationId: Long, vertices: FloatArray, style: payload.ShapeStyle, color: String?, opacity: Float) :
        this(id, annotationId, color ?: style.color, vertices)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PolygonEntity

        if (id != other.id) return false
        if (annotationId != other.annotationId) return false
        if (fillColor != other.fillColor) return false
        // Two null vertex arrays are equal and null against non-null is not; only when both are
        // present are their floats compared one by one.
        if (vertices != null) {
            if (other.vertices == null) return false
            if (!vertices.contentEquals(other.vertices)) return false
        } else if (other.vertices != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + annotationId.hashCode()
        result = 31 * result + (fillColor?.hashCode() ?: 0)
        // A null vertices array adds 0, as equals treats two nulls as equal.
        result = 31 * result + (vertices?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String = "PolygonEntity(id=$id, annotationId=$annotationId, fillColor=$fillColor, vertices=${vertices?.contentToString()})"
}
