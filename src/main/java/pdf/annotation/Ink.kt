/*
 * Ink annotation data: one point array per stroke, with color, width in points and a signature
 * flag.
 */
package pdf.annotation

data class Ink(
    val strokesPt: List<FloatArray>,
    val colorArgb: Int,
    val widthPt: Float,
    val signature: Boolean
) : AnnotationData
