/*
 * Polygon annotation data in points with a closed flag, bounding rectangle, vertices, and stroke
 * and interior colors.
 */
package pdf.annotation

data class Polygon(
    val closed: Boolean,
    val rectPt: FloatArray,
    val vertsPt: FloatArray,
    val colorArgb: Int,
    val interiorArgb: Int = 0,
    val widthPt: Float,
) : AnnotationData {
    /**
     * Prints the array contents; interiorArgb's default applies only when widthPt is passed by
     * name.
     */
    override fun toString(): String =
        "Poly(closed=$closed, rectPt=${rectPt.contentToString()}, vertsPt=${vertsPt.contentToString()}, " +
            "colorArgb=$colorArgb, interiorArgb=$interiorArgb, widthPt=$widthPt)"
}
