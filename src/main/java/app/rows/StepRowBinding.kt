/*
 * View binding of item_freetrial_trial_step_1, the first free-trial timeline row: its icon sits
 * in an outlined circle over a filled one, with the connector line, title and description.
 */
package app.rows

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.resources.ViewIds
import pdf.documentreader.pdfreader.documentviewer.R

class StepRowBinding(
    private val rootView: LinearLayout,
    @JvmField val outlineFrame: FrameLayout,
    @JvmField val fillFrame: FrameLayout,
    @JvmField val iconImage: ImageView,
    @JvmField val stepIcon: ImageView,
    @JvmField val lineConnector: View,
    @JvmField val stepTitle: TextView,
    @JvmField val stepDesc: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
    // The names the free-trial timeline screen reads the row's views by.
    val title get() = stepTitle
    val description get() = stepDesc
    val icon get() = stepIcon
    val line get() = lineConnector

    companion object {
        @JvmStatic
        fun bind(view: View): StepRowBinding {
            val icon = view.findViewById<ImageView>(ViewIds.ivStepIcon)
            return StepRowBinding(
                view as LinearLayout, view.findViewById(R.id.outlineFrame), view.findViewById(R.id.fillFrame), icon, icon,
                view.findViewById(ViewIds.lineConnector), view.findViewById(ViewIds.tvStepTitle), view.findViewById(ViewIds.tvStepDesc),
            )
        }
    }
}
