/*
 * Screen helpers of the splash: system-bar insets for its root, and passing on an ad-consent grant.
 */
package ui

import android.app.Activity
import android.view.View
import app.helpers.applyEdgeToEdgeInsets
import app.helpers.onAdsAllowed

object ActivityHelper {
    fun applySystemBarInsets(view: View) = view.applyEdgeToEdgeInsets()

    /** Consent allows ads: the ad networks are told so. */
    fun onAdsConsentAllowed(activity: Activity) = onAdsAllowed(activity)
}
