/*
 * Text and optional plan IDs for a remove-ads popup, which is not fullscreen by default.
 */
package app.premium

data class RemoveAdsPopupConfig(
    val layoutVariant: Int,
    val headline: String,
    val body: String,
    val ctaText: String,
    val planId: String?,
    val comparePlanId: String?,
    val isFullScreen: Boolean = false
)
