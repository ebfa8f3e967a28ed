/*
 * Writes one countdown snapshot into the activity's hour, minute and second views, unpadded, so
 * "5" rather than "05"; CountdownTask posts it through runOnUiThread.
 */
package app.purchase.ui

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.Mega_offerActivity

class CountdownUpdater(private val activity: Mega_offerActivity, private val hours: Long, private val minutes: Long, private val seconds: Long) : Runnable {
    override fun run() {
        activity.binding.hoursText.setText(hours.toString())
        activity.binding.minutesText.setText(minutes.toString())
        activity.binding.secondsText.setText(seconds.toString())
    }
}
