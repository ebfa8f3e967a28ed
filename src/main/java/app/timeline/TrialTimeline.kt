/*
 * Styles the free-trial timeline's "today" row: its title is bold, marking the current step.
 */
package app.timeline

import android.content.res.Resources
import android.graphics.Typeface
import android.widget.TextView
import app.binding.TodayStepBinding
import app.resources.ViewIds

object TrialTimeline {
    @Suppress("UNUSED_PARAMETER")
    fun styleTodayStep(step: TodayStepBinding, resources: Resources) {
        step.root.findViewById<TextView>(ViewIds.tvStepTitle)?.setTypeface(null, Typeface.BOLD)
    }
}
