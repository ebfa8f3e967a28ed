/*
 * Returns a copy of an AnnotationModel2 whose rect is rebuilt from a flat bounds array. The
 * corners are reordered so that left ≤ right and top ≤ bottom.
 */
package app.editor

import android.graphics.RectF
import annotation.model.AnnotationModel2
import kotlin.math.max
import kotlin.math.min

/**
 * Sets an annotation's rect from 4 bounds floats, normalising the corners.
 * The rect becomes null unless [bounds] holds exactly 4 finite values.
 */
class RectFromBounds(val variant: Int, val bounds: FloatArray) : (AnnotationModel2) -> AnnotationModel2 {
    override fun invoke(m: AnnotationModel2): AnnotationModel2 = when (variant) {
        // For example, bounds [10, 20, 5, 8] becomes RectF(5, 8, 10, 20). Both variant branches
        // build the rect the same way.
        0 -> m.copy(
            rectF = bounds.takeIf { it.size == 4 && it.none { v -> !v.isFinite() } }
                ?.let { RectF(min(it[0], it[2]), min(it[1], it[3]), max(it[0], it[2]), max(it[1], it[3])) },
        )
        else -> m.copy(
            rectF = bounds.takeIf { it.size == 4 && it.none { v -> !v.isFinite() } }
                ?.let { RectF(min(it[0], it[2]), min(it[1], it[3]), max(it[0], it[2]), max(it[1], it[3])) },
        )
    }
}
