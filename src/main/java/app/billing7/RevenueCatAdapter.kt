/*
 * Each method checks the constructor flag first, so an inactive adapter answers without touching
 * RevenueCatSDK. An active adapter forwards queries, routing updates, paywall launches and
 * customer-info refreshes.
 */
package app.billing7

import android.content.Context
import androidx.fragment.app.FragmentActivity
import billing.config.IapStateStore
import app.editor.CallbackAdapter
import app.callbacks2.Callback
import com.calnotec.revenuecat.sdk.RevenueCatLambda
import com.calnotec.revenuecat.sdk.RevenueCatSDK

/**
 * [UpsellHandler] adapter over the public [RevenueCatSDK] entry-point.
 *
 * Two static instances, no state, no init:
 *
 * - [ENABLED] — routes calls through the RC SDK.
 * - [DISABLED] — no-op; queries return `false`, [tryShow] returns `false` and [show]
 *   completes with `false` immediately, without calling the RC SDK.
 */
class RevenueCatAdapter(private val isActive: Boolean) : UpsellHandler {

    /**
     * Both must hold: an active adapter still reports false while the SDK's own RevenueCat flag is
     * off.
     */
    override fun isEnabled(): Boolean = isActive && RevenueCatSDK.isRevenueCatEnabled()

    override fun isEnabledFor(surfaceKey: String): Boolean =
        isActive && RevenueCatSDK.isSurfaceRcRouted(surfaceKey)

    /**
     * An inactive adapter returns with no effect; an active one passes the surface key to the
     * SDK's routing-config update.
     */
    override fun markShown(surfaceKey: String) {
        if (!isActive) return
        RevenueCatSDK.updateRoutingConfig(surfaceKey)
    }

    override fun canLoad(context: Context): Boolean =
        isActive && RevenueCatSDK.isRemoveAdsPurchased(context)

    override fun canShow(context: Context): Boolean =
        isActive && RevenueCatSDK.isPremiumUser(context)

    override fun tryShow(
        fragmentManager: FragmentActivity,
        surfaceKey: String,
        displayMode: PaywallDisplayMode,
        onOutcome: (PaywallEvent) -> Unit,
        onDismiss: () -> Any?,
        entitlementId: String,
    ): Boolean {
        if (!isActive) return false
        // The outcome callback is wrapped for the SDK listener and also passed raw to the dismiss
        // handler, so both paths can report to it.
        @Suppress("UNCHECKED_CAST") val sdkOutcome = CallbackAdapter(10, onOutcome as (Any?) -> Any?)
        // The caller's display mode travels with the dismiss handler, not as a launch argument.
        val sdkDismiss = RevenueCatLambda(surfaceKey, displayMode, onOutcome, onDismiss)
        // Owned subscriptions are read from the same fragment manager that hosts the paywall and
        // sent to the SDK with the launch.
        val ownedSet = IapStateStore.getOwnedSubscriptions(fragmentManager)
        // The SDK's Boolean result is returned unchanged.
        return RevenueCatSDK.showPaywallByKey(
            hostFragmentManager = fragmentManager,
            surfaceKey = surfaceKey,
            entitlementId = entitlementId,
            paywallEventListener = sdkOutcome,
            onDismiss = sdkDismiss,
            ownedSubscriptions = ownedSet,
        )
    }

    /**
     * Refreshes customer info through the SDK and reports the result to [callback];
     * the disabled adapter reports `false` right away.
     */
    override fun show(context: Context, callback: Callback) {
        if (!isActive) {
            callback(false)
            return
        }
        // The callback goes to the SDK unchanged, and that call decides when it runs.
        RevenueCatSDK.refreshCustomerInfo(context, callback)
    }

    companion object {
        /** Singleton no-op instance. */
        val DISABLED: UpsellHandler = RevenueCatAdapter(isActive = false)

        /** Singleton active instance. */
        val ENABLED: UpsellHandler = RevenueCatAdapter(isActive = true)
    }
}
