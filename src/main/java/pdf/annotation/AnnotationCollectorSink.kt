/*
 * Layout of one page in the page view: its size and origin in PDF points, and the fit-scaled
 * pixel width, height and top that recalculateLayout writes (zoom not applied).
 */
package pdf.annotation

class AnnotationCollectorSink(
    val widthPt: Float,
    val heightPt: Float,
    val originXPt: Float,
    val originYPt: Float,
) {
    var widthPx = 0f
    var heightPx = 0f
    var topPx = 0f
}
