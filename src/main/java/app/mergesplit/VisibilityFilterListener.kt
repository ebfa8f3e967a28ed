/*
 * Filter listener that sets the visibility of binding.c once a list filter finishes: visible when
 * nothing matched, gone otherwise. Mode chooses the activity type that host is cast to: 0, 1 and 2
 * all treat it as MergeSplitActivity and behave identically, while any other value treats it as
 * SearchActivity.
 */
package app.mergesplit

import android.app.Activity
import android.view.View
import android.widget.Filter
import android.widget.LinearLayout
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct.SearchActivity

class VisibilityFilterListener(private val host: Activity, private val mode: Int) :
    Filter.FilterListener {
    override fun onFilterComplete(count: Int) {
        when (mode) {
            0 -> {
                // The unchecked cast throws ClassCastException when host is not the type the mode
                // expects, so callers must pair each mode with the matching activity.
                val activity = host as MergeSplitActivity
                // count is the number of results the filter kept; for example, a query matching no
                // files gives 0 and makes the view visible.
                if (count == 0) {
                    (activity.binding.c as LinearLayout).visibility = View.VISIBLE
                } else {
                    (activity.binding.c as LinearLayout).visibility = View.GONE
                }
            }
            1 -> {
                val activity = host as MergeSplitActivity
                if (count == 0) {
                    (activity.binding.c as LinearLayout).visibility = View.VISIBLE
                } else {
                    (activity.binding.c as LinearLayout).visibility = View.GONE
                }
            }
            2 -> {
                val activity = host as MergeSplitActivity
                if (count == 0) {
                    (activity.binding.c as LinearLayout).visibility = View.VISIBLE
                } else {
                    (activity.binding.c as LinearLayout).visibility = View.GONE
                }
            }
            else -> {
                val activity = host as SearchActivity
                if (count == 0) {
                    (activity.binding.c as LinearLayout).visibility = View.VISIBLE
                } else {
                    (activity.binding.c as LinearLayout).visibility = View.GONE
                }
            }
        }
    }
}
