/*
 * Keeps at most one application-wide PaywallActivityCallbacks registered, built from a
 * shown-action and an activity matcher. Each arm first tears down any earlier registration, then
 * stores the new instance in a volatile field and hands the same instance back as a handle. disarm
 * reads that field, and when a handle is passed it compares by identity, so each caller can remove
 * only its own registration.
 */
package paywall

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.calnotec.inapp.sdk.ui.paywall.SelveLinActivity

/**
 * Tracks paywall Activities via [android.app.Application.ActivityLifecycleCallbacks].
 *
 * [arm] registers a [PaywallActivityCallbacks] on the [Application] and keeps a strong reference
 * to it, and [disarm] unregisters and clears it again. By default an activity matches when it is
 * the SDK's own [SelveLinActivity] (unless launched for a discount-only offer) or RevenueCat's
 * paywall activity.
 */
internal object PaywallActivityTracker {

    /**
     * Fully-qualified name of the SDK's own hosting Activity. [isSdkPaywallActivity] compares
     * against this.
     */
    val paywallActivityClassName = SelveLinActivity::class.java.name

    /** Registered in [arm]; held so [disarm] can later unregister it. */
    @Volatile
    var lifecycleCallbacks: PaywallActivityCallbacks? = null
        /**
         * Only arm and disarm write the field, so other code can read the current registration but
         * never swap it.
         */
        private set

    /**
     * The discount flag only matters for the host activity: a host launched with the extra set to
     * true returns false here, while the RevenueCat activity passes whatever its intent holds.
     */
    private fun isSdkPaywallActivity(activity: Activity): Boolean {
        val name = activity.javaClass.name
        if (name == paywallActivityClassName) {
            val intent: Intent? = activity.intent
            // A discount-only launch of the host activity does not count as a paywall.
            if (intent != null && intent.getBooleanExtra("extra_discount_only", false)) {
                return false
            }
        }
        return name == "com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivity" ||
            name == paywallActivityClassName
    }

    /**
     * Disarms any previously registered callbacks, then registers a new [PaywallActivityCallbacks]
     * on [app], holds it in [lifecycleCallbacks] and returns it as an opaque handle for [disarm].
     * [isMatch] decides which activities count as a paywall; by default [isSdkPaywallActivity].
     */
    fun arm(
        app: Application,
        onShownAction: () -> Unit,
        isMatch: (Activity) -> Boolean = ::isSdkPaywallActivity,
    ): Any {
        // With no argument disarm always clears, so calling arm twice never leaves two listeners
        // registered on the Application.
        disarm()
        val callbacks = PaywallActivityCallbacks(app, onShownAction, isMatch)
        // The stored instance and the returned handle are the same object, which is what lets the
        // identity check in disarm match it.
        lifecycleCallbacks = callbacks
        app.registerActivityLifecycleCallbacks(callbacks)
        return callbacks
    }

    /**
     * Unregisters [lifecycleCallbacks] from its [android.app.Application] and clears the
     * reference.
     *
     * [callbacks], when non-null, only unregisters and clears if it is the exact instance
     * currently held by [lifecycleCallbacks] (reference equality, not mere non-null), so a stale
     * handle cannot tear down callbacks that were armed later.
     *
     * Callers passing no [callbacks] argument unregister and clear unconditionally, provided a
     * holder is currently set.
     */
    fun disarm(callbacks: Any? = null) {
        val current = lifecycleCallbacks ?: return
        // For example, arm returns A and a later arm returns B; disarm(A) stops here because A !==
        // B, so B stays registered.
        if (callbacks != null && callbacks !== current) return
        // The field is cleared before unregistering, so it is already null even if unregister
        // throws.
        lifecycleCallbacks = null
        current.unregister()
    }
}
