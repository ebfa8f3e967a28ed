/*
 * Polyline annotation details: optional start and end styles, an optional fill color, and vertices
 * as a flat float array. It is a plain class whose equals, hashCode and toString treat vertices by
 * content, so a new field must be added to all three to keep them in step.
 */
package annotation.entity

class PolylineEntity(
    val id: Long?,
    val annotationId: Long,
    val startStyle: String?,
    val endStyle: String?,
    val fillColor: String?,
    val vertices: FloatArray?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PolylineEntity

        if (id != other.id) return false
        if (annotationId != other.annotationId) return false
        if (startStyle != other.startStyle) return false
        if (endStyle != other.endStyle) return false
        if (fillColor != other.fillColor) return false
        // Two null vertex arrays count as equal and a single null as different; only when both are
        // present are their floats compared.
        if (vertices != null) {
            if (other.vertices == null) return false
            if (!vertices.contentEquals(other.vertices)) return false
        } else if (other.vertices != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + annotationId.hashCode()
        result = 31 * result + (startStyle?.hashCode() ?: 0)
        result = 31 * result + (endStyle?.hashCode() ?: 0)
        result = 31 * result + (fillColor?.hashCode() ?: 0)
        // Null vertices add 0; otherwise the content hash follows contentEquals, keeping hashCode
        // consistent with equals for use in sets and maps.
        result = 31 * result + (vertices?.contentHashCode() ?: 0)
        return result
    }

    /**
     * vertices?.contentToString() prints the numbers, or null when the array is absent.
     */
    override fun toString(): String = "PolylineEntity(id=$id, annotationId=$annotationId, startStyle=$startStyle, endStyle=$endStyle, fillColor=$fillColor, vertices=${vertices?.contentToString()})"
}
