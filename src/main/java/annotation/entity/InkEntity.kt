/*
 * Ink stroke data for an annotation: the strokes, a signature flag, stroke width, color and
 * rotation. It is a plain class with hand-written equals, hashCode and toString because inkList is
 * an array of FloatArray, and data-class defaults would compare arrays by reference; these three
 * methods instead compare, hash and print the nested arrays by content.
 */
package annotation.entity

class InkEntity(
    val id: Long?,
    val annotationId: Long,
    val inkList: Array<FloatArray>,
    val isSignature: Boolean,
    val strokeWidth: Float,
    val strokeColor: String,
    val rotationDegrees: Float,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InkEntity

        if (id != other.id) return false
        if (annotationId != other.annotationId) return false
        // contentDeepEquals compares each inner FloatArray element by element, so two entities
        // with separately built but equal strokes are equal.
        if (!inkList.contentDeepEquals(other.inkList)) return false
        if (isSignature != other.isSignature) return false
        if (strokeWidth != other.strokeWidth) return false
        if (strokeColor != other.strokeColor) return false
        if (rotationDegrees != other.rotationDegrees) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + annotationId.hashCode()
        // Uses the deep content hash to stay consistent with equals; a shallow hash would differ
        // for equal strokes and break lookups in sets and maps.
        result = 31 * result + inkList.contentDeepHashCode()
        result = 31 * result + isSignature.hashCode()
        result = 31 * result + strokeWidth.hashCode()
        result = 31 * result + strokeColor.hashCode()
        result = 31 * result + rotationDegrees.hashCode()
        return result
    }

    override fun toString(): String =
        "InkEntity(id=$id, annotationId=$annotationId, inkList=${inkList.contentToString()}, isSignature=$isSignature, strokeWidth=$strokeWidth, strokeColor=$strokeColor, rotationDegrees=$rotationDegrees)"
}
