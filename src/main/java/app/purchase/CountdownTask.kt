/*
 * Ticks a shared seconds counter down: each run posts the hours, minutes and seconds split to the
 * UI thread, then decrements the counter and stores it under REMAINING_TIME. At zero or below, it
 * cancels the activity's timer instead.
 */
package app.purchase

import app.download.DownloadHandler
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.Mega_offerActivity

internal class CountdownTask(
    val remaining: Ref.LongRef,
    val activity: Mega_offerActivity,
    val prefs: DownloadHandler,
) : TimerTask() {

    override fun run() {
        if (remaining.element > 0) {
            // For example, 3725 splits into 1 hour, 2 minutes and 5 seconds.
            val hours = remaining.element / 3600
            val minutes = (remaining.element % 3600) / 60
            val seconds = remaining.element % 60
            activity.runOnUiThread(CountdownUpdater(activity, hours, minutes, seconds))
            val formattedTime = java.lang.String.format("%02d:%02d:%02d", hours, minutes, seconds)
            println(formattedTime)
            remaining.element--
            val remainingTime = remaining.element
            prefs.putLongValue("REMAINING_TIME", remainingTime)
        } else {

            activity.countdownTimer?.cancel()
        }
    }
}
