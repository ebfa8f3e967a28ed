/*
 * The RevenueCat paywall launch's shared state: the host fragment that receives the paywall
 * activity's result (found in the activity, or attached headless once), and the launch's
 * background colour override, which is the colour the paywall activity's bars take
 * (adstate.AdsLoadState.pendingBarColor).
 */
package app.paywallstate

import androidx.fragment.app.FragmentActivity
import app.paywall.PaywallFragment

object AdsLoadState {
    private const val HOST_TAG = "RevenueCatSdkSelveLin.host"

    var backgroundColorOverride: Int?
        get() = adstate.AdsLoadState.pendingBarColor
        set(value) { adstate.AdsLoadState.pendingBarColor = value }

    fun findPaywallFragment(activity: FragmentActivity): PaywallFragment? = runCatching {
        val fm = activity.supportFragmentManager
        fm.findFragmentByTag(HOST_TAG) as? PaywallFragment
            ?: PaywallFragment().also { fm.beginTransaction().add(it, HOST_TAG).commitNow() }
    }.getOrNull()
}
