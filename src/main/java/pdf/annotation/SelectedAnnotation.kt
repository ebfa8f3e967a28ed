/*
 * Identifies a selected annotation by key, type, page and geometry. equals and hashCode are
 * written out because the generated data-class versions compare FloatArray fields by reference.
 * Here arrays are compared by content, so two selections holding equal numbers in separate arrays
 * are equal.
 */
package pdf.annotation

import com.lorvivo.editor.data.AnnotationType

/**
 * Which annotation is selected: key, type, page, and bounds in PDF points.
 */
data class SelectedAnnotation(
    val metaKey: String,
    val type: AnnotationType,
    val page: Int,
    val boundsPt: FloatArray,
    val rotationDeg: Float = 0f,
    val quadsPt: FloatArray? = null,
    val isSignature: Boolean = false,
) {
    override fun equals(other: Any?): Boolean {
        if (other !is SelectedAnnotation) return false

        if (metaKey != other.metaKey) return false
        if (type != other.type) return false
        if (page != other.page) return false
        if (!boundsPt.contentEquals(other.boundsPt)) return false
        if (rotationDeg != other.rotationDeg) return false
        // quadsPt matches only when both sides are null or both hold the same numbers.
        if (!quadsPt.contentEquals(other.quadsPt)) return false
        if (isSignature != other.isSignature) return false

        return true
    }

    /**
     * Uses the usual multiply-by-31 chain with array content hashes, so arrays with equal contents
     * add the same amount.
     */
    override fun hashCode(): Int {
        var result = metaKey.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + page
        result = 31 * result + boundsPt.contentHashCode()
        result = 31 * result + rotationDeg.hashCode()
        result = 31 * result + (quadsPt?.contentHashCode() ?: 0)
        result = 31 * result + isSignature.hashCode()
        return result
    }
}
