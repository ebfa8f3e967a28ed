/*
 * Style for drawing line annotations, with start and end caps, stroke color and width, and
 * interior color.
 */
package pdf.annotation

/**
 * The caps come first and have defaults, so a caller who wants the default caps must pass
 * colorArgb and widthDp by name.
 */
data class LineTool(
    val startCap: LineCap = LineCap.NONE,
    val endCap: LineCap = LineCap.NONE,
    val colorArgb: Int,
    val widthDp: Float,
    val interiorArgb: Int = 0,
) : AnnotationStyle {
    override fun toString(): String =
        "Line(startCap=$startCap, endCap=$endCap, colorArgb=$colorArgb, widthDp=$widthDp, interiorArgb=$interiorArgb)"
}
