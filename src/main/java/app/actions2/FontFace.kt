/*
 * Holds one scanned font file's weight, size, path and style; equals and hashCode compare all four
 * fields.
 */
package app.actions2

/** A system font file found by the scanner. */
class FontFace(val weight: Int, val sizeBytes: Long, val path: String, val italic: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontFace) return false
        if (path != other.path) return false
        if (sizeBytes != other.sizeBytes) return false
        if (weight != other.weight) return false
        return italic == other.italic
    }

    /**
     * This uses the usual multiply-by-31 combination over the same fields as equals, so equal
     * faces hash alike.
     */
    override fun hashCode(): Int {
        var result = path.hashCode()
        result = result * 31 + sizeBytes.hashCode()
        result = result * 31 + weight
        return result * 31 + italic.hashCode()
    }

    override fun toString(): String =
        "Face(path=$path, sizeBytes=$sizeBytes, weight=$weight, italic=$italic)"
}
