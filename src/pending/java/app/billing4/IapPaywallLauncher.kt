/*
 * Chooses between the SDK's main paywall and a fallback screen. The enabled flag is checked first,
 * and an exception thrown while showing the paywall also leads to the fallback.
 */
package app.billing4

import android.content.Intent
import app.paywall6.PaywallSurface
import app.resources.IapSdk
import androidx.appcompat.app.AppCompatActivity as ActivityBase

/** Presents the main paywall; when IAP is disabled or the paywall fails to show,
 *  [openFallback] runs instead. */
fun ActivityBase.showPaywallOrFallback(
    openFallback: () -> Unit,
    onDismissed: () -> Unit,
) {
    if (!SharedFlags.IAP_ENABLED) {
        openFallback()
        return
    }
    val shown = runCatching {
        IapSdk.showPaywall(this, PaywallSurface.MAIN, onDismissed = onDismissed)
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
fun ActivityBase.showIapPaywall() {
    // The fallback starts SubcriptionScreen from this activity, and dismissal triggers nothing.
    showPaywallOrFallback(
        openFallback = { startActivity(Intent(this, SubcriptionScreen::class.java)) },
        onDismissed = {}
    )
}
