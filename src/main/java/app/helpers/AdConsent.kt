/*
 * Runs once the consent flow allows ad requests (MultiCallback.onConsentProcessed). The ad library
 * here is the stand-in with no ad networks behind it (GUIDE §4), so there is no network SDK to pass
 * the consent to; AppUtilsKt.grantAdConsent, which tells each real network, is not built.
 */
package app.helpers

import android.app.Activity

@Suppress("UNUSED_PARAMETER")
fun onAdsAllowed(activity: Activity) {
}
