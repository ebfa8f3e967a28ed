/*
 * Function object that shows or hides the merge/split activity's loading container and overlay
 * together, so the two never differ in visibility.
 */
package brivario

import android.view.View
import android.widget.FrameLayout
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MergeSplit_Succeess_Activity.MergeSplit_Succeess_Activity

class ToggleLoadingVisibility(
    private val activity: MergeSplit_Succeess_Activity,
    private val visibilityState: Int
) : () -> Unit {
    override fun invoke() {
        // Only 0 shows both views; any other value, for example 1, sets both to GONE, which
        // removes them from layout rather than just hiding them.
        when (visibilityState) {
            0 -> {
                (activity.binding.loadingContainer as FrameLayout).visibility = View.VISIBLE
                (activity.binding.loadingOverlay as View).visibility = View.VISIBLE
            }
            else -> {
                (activity.binding.loadingContainer as FrameLayout).visibility = View.GONE
                (activity.binding.loadingOverlay as View).visibility = View.GONE
            }
        }
    }
}
