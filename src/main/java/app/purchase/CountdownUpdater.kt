/*
 * A Runnable meant for the UI thread that writes an already computed hours, minutes and seconds
 * split into the activity's three countdown text views, without zero padding.
 */
package app.purchase

import android.widget.TextView
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.Mega_offerActivity

internal class CountdownUpdater(
    val activity: Mega_offerActivity,
    val hours: Long,
    val minutes: Long,
    val seconds: Long,
) : Runnable {

    override fun run() {
        val binding = activity.binding
        (binding.hoursText as TextView).text = hours.toString()
        (binding.minutesText as TextView).text = minutes.toString()
        (binding.secondsText as TextView).text = seconds.toString()
    }
}
