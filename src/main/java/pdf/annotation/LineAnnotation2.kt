/*
 * Data for a placed line annotation in points, with a bounding rectangle, the line points, caps,
 * and stroke and interior colors.
 */
package pdf.annotation

/**
 * interiorArgb keeps its default of 0 only when widthPt and the caps after it are passed by name;
 * the generated equals compares the arrays by reference.
 */
data class LineAnnotation2(
    val rectPt: FloatArray,
    val ptsPt: FloatArray,
    val colorArgb: Int,
    val interiorArgb: Int = 0,
    val widthPt: Float,
    val startCap: LineCap,
    val endCap: LineCap,
) : AnnotationData {
    override fun toString(): String =
        "Line(rectPt=${rectPt.contentToString()}, ptsPt=${ptsPt.contentToString()}, colorArgb=$colorArgb, " +
            "interiorArgb=$interiorArgb, widthPt=$widthPt, startCap=$startCap, endCap=$endCap)"
}
