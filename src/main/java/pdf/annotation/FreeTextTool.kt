/*
 * Style settings for free-text annotations; toString is overridden only so it prints under the
 * label FreeText.
 */
package pdf.annotation

data class FreeTextTool(
    val colorArgb: Int,
    val sizeSp: Float,
    val align: Int = 0,
    val fontName: String = "Helvetica"
) : AnnotationStyle {
    override fun toString(): String =
        "FreeText(colorArgb=$colorArgb, sizeSp=$sizeSp, align=$align, fontName=$fontName)"
}
