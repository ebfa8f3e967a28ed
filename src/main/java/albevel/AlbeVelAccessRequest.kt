/*
 * Bundles the callbacks for one locked-feature prompt; only onAccessGranted is required, and every
 * other field has a default.
 */
package albevel

data class AlbeVelAccessRequest(
    val configKey: String = "rewarded_vs_go_pro_popup", val onAccessGranted: () -> Unit, val onAccessDenied: (() -> Unit)? = null, val onDismissed: (() -> Unit)? = null, val showRewardedAd: ((onComplete: (Boolean) -> Unit) -> Unit)? = null, val onCustomCta: ((onEarned: () -> Unit) -> Unit)? = null
)
