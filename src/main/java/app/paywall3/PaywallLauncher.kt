/*
 * Hands one paywall launch to the host fragment. The launch's surface key, callbacks and colour
 * override go into fields shared by all launches. The fragment's present step then runs either
 * after a customer-info fetch or at once, and it receives a per-launch number.
 */
package app.paywall3

import android.graphics.Color
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.paywall.PaywallFragment
import app.paywall.PaywallResultHandler2
import app.paywall.config.SurfaceRouting
import app.paywallstate.AdsLoadState
import app.purchases2.StatusRepository
import app.rcsdk.RevenueCatSdkRuntime
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith

/**
 * Default [PaywallPresenter]. Prepares the host [PaywallFragment] for a launch:
 *   1. resolves the live [StatusRepository] when the SDK runtime is set up and caches it
 *      on the host fragment,
 *   2. cancels any pending timeout on the host and registers the new launch callbacks,
 *   3. parses the caller's background-color override into ARGB,
 *   4. asks RC for customer info when an entitlement id is supplied, or launches the
 *      paywall directly otherwise.
 */
internal class PaywallLauncher : PaywallPresenter {

    override fun present(
        fragmentManager: FragmentActivity,
        offering: Offering,
        routing: SurfaceRouting,
        surfaceKey: String,
        origin: LaunchOrigin,
        onOutcome: PaywallResultHandler2,
        onError: PaywallResultHandler2,
    ) {
        val existing = PaywallFragment.Companion.pendingProductId

        // Without a host fragment the error callback runs and no shared field is touched, so the
        // previous launch's pending state stays as it was.
        val fragment = AdsLoadState.findPaywallFragment(fragmentManager)
            ?: run {
                onError(RevenueCatSdkError.FragmentAttachFailed())
                return
            }

        // Cache the live StatusRepository on the host; null when it cannot be resolved.
        if (RevenueCatSdkRuntime.provider != null) {
            // runCatching turns any exception from the lookup or the cast into null. provider is
            // read a second time inside because the outer check does not keep the value.
            fragment.entitlementSync = runCatching {
                val provider = RevenueCatSdkRuntime.provider
                    ?: throw IllegalStateException("RevenueCatSDK not initialized. Call Builder.build() first.")
                provider.container.getOrNull<Any>(StatusRepository::class, null, null) as? StatusRepository
            }.getOrNull()
        }

        // Entitlement gate; blank means launch without checking customer info.
        val targetInstanceId = routing.entitlementId ?: ""

        // Caller's bgColor override — "RRGGBB" or "AARRGGBB", optionally prefixed with "#".
        // Blank, other lengths or unparsable values yield null.
        val parsedBgColor = routing.bgColor?.takeUnless { it.isBlank() }?.let { hex ->
            val stripped = hex.trim().removePrefix("#")
            // For example, " #ff0000 " trims to ff0000 (length 6) and parses to opaque red, while
            // "#abc" has length 3 and gives null. "zzzzzz" also has length 6, but Color.parseColor
            // throws IllegalArgumentException, which the catch turns into null.
            try {
                when (stripped.length) {
                    6, 8 -> Color.parseColor("#$stripped")
                    else -> null
                }
            } catch (e: Exception) {
                null
            }
        }

        // Cancel a pending timeout and start a new launch sequence; `seq` travels with the
        // callbacks so a superseded launch can be told apart.
        fragment.timeoutRunnable?.let { fragment.mainHandler.removeCallbacks(it) }
        fragment.timeoutRunnable = null
        // Prefix increment stores and returns the new value, so each launch gets a number one
        // above the previous launch's.
        val seq = ++PaywallFragment.Companion.launchSequence
        // These fields are shared by all launches, so a launch that has not finished loses its
        // callbacks to the new one here.
        PaywallFragment.Companion.pendingProductId = surfaceKey
        PaywallFragment.Companion.pendingOnOutcome = onOutcome
        PaywallFragment.Companion.pendingOnFailure = onError
        Log.d(
            TAG,
            "launch: seq=$seq surfaceKey=$surfaceKey instance=$fragment",
        )
        // Assigned even when null, so a launch without an override clears the previous launch's
        // colour.
        AdsLoadState.backgroundColorOverride = parsedBgColor

        if (targetInstanceId.isNotBlank()) {
            // If the fetch fails, the pending fields are cleared before onError runs, so no later
            // step finds the failed launch's callbacks. If it succeeds, the fetched info and seq
            // go to the fragment.
            Purchases.sharedInstance.getCustomerInfoWith(
                onSuccess = { info ->
                    fragment.presentLauncher(offering, targetInstanceId, seq)
                },
                onError = { error ->
                    Log.w(TAG, "Can't fetch user entitlements. ${error.message}")
                    PaywallFragment.Companion.pendingProductId = ""
                    PaywallFragment.Companion.pendingOnOutcome = null
                    PaywallFragment.Companion.pendingOnFailure = null
                    onError(RevenueCatSdkError.CustomerInfoFetchFailed(error.message))
                },
            )
        } else {
            // No gate — proceed with launch directly.
            fragment.presentLauncher(offering, "", seq)
        }
    }

    private companion object {
        private const val TAG = "RevenueCatSdkSelveLin"
    }
}
