/*
 * Groups the config key, banner variant, action type and entry point; entryPoint defaults to
 * remove_ads_banner.
 */
package app.paywall6

data class RemoveAdsBannerSource(
    val configKey: String,
    val bannerVariant: Int,
    val actionType: String,
    val entryPoint: String = "remove_ads_banner",
)
