/*
 * Bundles a rewarded CTA's key, text and action; toString prints it as ResolvedRewardedCta.
 */
package app.iap

/**
 * Resolved rewarded CTA: its key, text and the action it triggers.
 */
internal data class RewardedCta(
    val key: String,
    val text: String,
    val action: CtaAction,
) {
    override fun toString(): String =
        "ResolvedRewardedCta(key=$key, text=$text, action=$action)"
}
