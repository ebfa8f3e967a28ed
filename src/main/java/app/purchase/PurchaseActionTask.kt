/*
 * Wraps one of four actions on PurchasingActivity3 as a no-argument function that can be passed
 * around and run later. The constructor fixes actionId, and each invoke runs the matching branch.
 * Id 0 hides the progress layout and marks data as pending, 1 sets the consent flag and marks data
 * as pending, 2 calls launchDestination, and any other id shows a long Snackbar.
 */
package app.purchase

import android.view.View
import app.splash.AdConsentHelper
import com.google.android.material.snackbar.Snackbar
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3

class PurchaseActionTask(val activity: PurchasingActivity3, val actionId: Int) :
    () -> Unit {

    // The action to run is picked by actionId; any other id reports that billing is not ready.
    override fun invoke() {
        when (actionId) {
            0 -> {
                activity.binding.progressLayout.visibility = View.INVISIBLE
                activity.isDataPending = true
            }
            1 -> {
                // consentGranted is read from AdConsentHelper itself rather than from this
                // activity, so the change is seen by any code reading it there.
                AdConsentHelper.consentGranted = true
                activity.isDataPending = true
            }
            2 -> {
                activity.launchDestination()
            }
            else -> {
                val rootLayout = activity.binding.rootLayout
                val message = activity.getString(R.string.google_billing_services_not_ready_yet)
                // Only the Snackbar call is guarded; an exception from making or showing it is
                // printed instead of propagating out of invoke.
                try {
                    Snackbar.make(
                        rootLayout,
                        message,
                        Snackbar.LENGTH_LONG
                    ).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
