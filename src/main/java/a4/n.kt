/*
 * ConstraintLayout's ConstraintSet under its obfuscated name, with the three calls the floating
 * badge makes: b(layout) clones the layout's constraints, j(percent, id) moves a guideline,
 * a(layout) applies the set.
 */
package a4

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class n : ConstraintSet() {
    fun b(layout: ConstraintLayout) = clone(layout)

    fun j(percent: Float, guidelineId: Int) = setGuidelinePercent(guidelineId, percent)

    fun a(layout: ConstraintLayout) = applyTo(layout)
}
