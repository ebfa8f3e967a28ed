/*
 * Returns a launch extra read from the host activity's intent, or runs a host action, chosen by
 * the integer index. The result is typed Any? so one zero-argument function type can serve all
 * cases. Reads have no side effects, and actions return Unit.
 */
package paywall

import app.paywall6.PaywallCallback
import app.paywall6.PaywallResult2
import app.paywall6.PaywallSurface
import app.resources.IapSdk
import com.calnotec.inapp.sdk.ui.paywall.ExitChainResolver
import com.calnotec.inapp.sdk.ui.paywall.SelveLinActivity

// [which] selects the launch extra to read or the host action to run.
internal class SelveLinExtrasReader(val activity: SelveLinActivity, val which: Int) : Function0<Any?> {
    override fun invoke(): Any? =
        when (which) {
            0 -> {
                activity.runExitChain(); Unit
            }
            // Checking hasExtra first makes an absent extra yield null rather than getIntExtra's
            // default 0, so callers can tell a missing value from a stored zero.
            1 ->
                activity.intent
                    .takeIf { intent -> intent.hasExtra("extra_layout_variant") }
                    ?.getIntExtra("extra_layout_variant", 0)
            2 ->
                activity.intent
                    .takeIf { intent -> intent.hasExtra("extra_variant_option") }
                    ?.getIntExtra("extra_variant_option", 0)
            3 ->
                activity.intent.getStringExtra("extra_post_dismiss_discount_policy")
                    ?.let {
                            // valueOf is case-sensitive and throws on an unknown name, and
                            // runCatching turns that into null. An unmatched name and a missing
                            // extra therefore both fall back to AUTO.
                            value -> runCatching { PaywallCallback.valueOf(value) }.getOrNull()
                    } ?: PaywallCallback.AUTO
            4 -> ExitChainResolver(activity.discountGate)
            5 -> {
                activity.finishWithResult(2001); Unit
            }
            6 -> {
                activity.runExitChain()
                Unit
            }
            7 -> {
                // The purchase is reported before the activity finishes, so the notification is
                // always sent first.
                IapSdk.notifyPaywallOutcome(
                    PaywallResult2.Purchased(
                        surface = activity.surface
                    )
                )
                activity.finishWithResult(2001); Unit
            }
            8 -> {
                activity.intent.getStringExtra("extra_paywall_surface")
                    ?.let {
                            // As with the policy extra, an unknown or missing surface name falls
                            // back to MAIN.
                            name -> runCatching { PaywallSurface.valueOf(name) }.getOrNull()
                    } ?: PaywallSurface.MAIN
            }
            else -> activity.intent.getStringExtra("extra_paywall_config_key")
        }
}
