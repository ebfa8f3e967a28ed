/*
 * Chooses between the SDK's main paywall and a fallback screen. The enabled flag is checked first,
 * and an exception thrown while showing the paywall also leads to the fallback.
 */
package app.billing4

import android.content.Intent
import app.paywall6.PaywallSurface
import app.resources.IapSdk
import androidx.appcompat.app.AppCompatActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3

object IapPaywallLauncher {

/** Presents the main paywall; when IAP is disabled or the paywall fails to show,
 *  [openFallback] runs instead. */
@JvmStatic
fun show(
    activity: AppCompatActivity,
    openFallback: () -> Any?,
    onDismissed: () -> Any?,
) {
    if (!SharedFlags.IAP_ENABLED) {
        openFallback()
        return
    }
    val shown = runCatching {
        IapSdk.showPaywall(activity, PaywallSurface.MAIN, onClose = { onDismissed() })
    }
    // Only a thrown exception counts as failure. A paywall that shows and is then dismissed calls
    // onDismissed, never openFallback.
    val failure = shown.exceptionOrNull()
    if (failure != null) {
        android.util.Log.e("IAP", "main paywall failed, using legacy screen", failure)
        openFallback()
    }
}

/** Show subscription paywall screen */
@JvmStatic
fun showIapPaywall(activity: AppCompatActivity) {
    // The fallback starts the legacy purchase screen from this activity, and dismissal triggers
    // nothing.
    show(
        activity,
        openFallback = { activity.startActivity(Intent(activity, PurchasingActivity3::class.java)) },
        onDismissed = {}
    )
}
}
