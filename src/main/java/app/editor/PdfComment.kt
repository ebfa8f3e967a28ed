/*
 * Holds one comment annotation as a value whose equality and hash cover the rectangle's contents.
 */
package app.editor

import com.lorvivo.editor.data.AnnotationType

/** A comment annotation on [page], with its rectangle in [rectPt]. */
data class PdfComment(
    val page: Int,
    val metaKey: String,
    val text: String,
    val iconName: String?,
    val author: String?,
    val type: AnnotationType,
    val colorArgb: Int,
    val rectPt: FloatArray,
) {
    /**
     * The data class default would compare the FloatArray by reference; comparing contents makes
     * two comments with equal rectangles equal.
     */
    override fun equals(other: Any?): Boolean = other is PdfComment &&
        page == other.page && metaKey == other.metaKey && text == other.text &&
        iconName == other.iconName && author == other.author && type == other.type &&
        colorArgb == other.colorArgb && rectPt.contentEquals(other.rectPt)

    /**
     * Uses the same fields as equals. A null icon or author hashes to 0 through Kotlin's nullable
     * hashCode.
     */
    override fun hashCode(): Int =
        31 * (31 * (31 * (31 * (31 * (31 * (31 * page + metaKey.hashCode()) + text.hashCode()) + iconName.hashCode()) + author.hashCode()) + type.hashCode()) + colorArgb) + rectPt.contentHashCode()
}
