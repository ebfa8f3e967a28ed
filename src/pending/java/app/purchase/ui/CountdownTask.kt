/*
 * Counts down a shared seconds value by one on each run, splits it for display on the activity's
 * UI thread and saves the new value; at zero it cancels the activity's timer.
 */
package app.purchase.ui

import java.util.TimerTask
import kotlin.jvm.internal.Ref
import prefs.PrefsManager
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.Mega_offerActivity

class CountdownTask(private val state: Ref.LongRef, private val activity: Mega_offerActivity, private val storage: PrefsManager) : TimerTask() {
    override fun run() {
        if (state.element > 0) {
            // For 3725 seconds this gives 1 hour, then 125 % 60 ... 125 / 60 = 2 minutes, and 5
            // seconds.
            val hours = state.element / 3600
            val minutes = (state.element % 3600) / 60
            val seconds = state.element % 60

            activity.runOnUiThread(CountdownUpdater(activity, hours, minutes, seconds))
            val formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds)
            println(formattedTime)

            // The value is decremented after the display is posted, so the stored value is one
            // below what is shown.
            state.element--
            storage.putLong("REMAINING_TIME", state.element)
        } else {
            activity.timer?.cancel()
        }
    }
}
