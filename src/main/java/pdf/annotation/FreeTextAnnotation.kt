/*
 * Data for a placed free-text annotation: a rectangle in points, the text, font, size in points,
 * alignment and color.
 */
package pdf.annotation

data class FreeTextAnnotation(
    val rectPt: FloatArray,
    val text: String,
    val fontName: String,
    val fontSizePt: Float,
    val align: Int,
    val colorArgb: Int,
) : AnnotationData {
    /**
     * contentToString prints the rectangle's values rather than the array's identity.
     */
    override fun toString(): String =
        "FreeText(rectPt=${rectPt.contentToString()}, text=$text, fontName=$fontName, " +
            "fontSizePt=$fontSizePt, align=$align, colorArgb=$colorArgb)"
}
