/*
 * Moves an annotation header's rectangle by fixed x and y offsets, and returns the header
 * unchanged when its points are unavailable.
 */
package app.editor

import annotation.model.AnnotationModel2

/** Shifts the header's rectangle by the given offsets. */
class HeaderOffsetMapper(
    val offsetX: Float, val offsetY: Float
) : Function1<AnnotationModel2, AnnotationModel2> {
    override fun invoke(header: AnnotationModel2): AnnotationModel2 {
        val pts = com.bumptech.glide.e_2.f(header.rectF) ?: return header
        // With offsets 5 and -2, points [10,20,30,40] become [15,18,35,38].
        return header.copy(
            rectF = com.bumptech.glide.e_2.L(
                floatArrayOf(
                    pts[0] + offsetX, pts[1] + offsetY, pts[2] + offsetX, pts[3] + offsetY
                )
            )
        )
    }
}
