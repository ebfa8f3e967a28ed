/*
 * The SDK's whole remote/bundled config, as parsed by SdkGson from the iap_config JSON. Every
 * block has a default, so a config that leaves a block out shows nothing for it.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class ConfigModel(
    @field:JsonKey("splash_onboarding_paywall_screen") val onboardingPaywall: PaywallScreenConfig = PaywallScreenConfig(),
    @field:JsonKey("splash_home_paywall_screen") val splashPaywall: PaywallScreenConfig = PaywallScreenConfig(),
    @field:JsonKey("main_paywall_screen") val mainPaywall: PaywallScreenConfig = PaywallScreenConfig(),
    @field:JsonKey("discount_banner") val homeDiscountBanner: BannerConfig = BannerConfig(),
    @field:JsonKey("remove_ads") val removeAdsPopup: RemoveAdsPopupConfig = RemoveAdsPopupConfig(),
    @field:JsonKey("pro_card_banner") val proCardBanner: BannerConfig = BannerConfig(),
    @field:JsonKey("pro_card_banner_home_top") val proCardBannerHomeTop: BannerConfig = BannerConfig(),
    @field:JsonKey("remove_ad_banner") val removeAdBanner: BannerConfig = BannerConfig(),
    @field:JsonKey("remove_ads_banner") val removeAdsBanner: RemoveAdsBannerConfig? = null,
    @field:JsonKey("rewarded_vs_go_pro_popup") val rewardedVsGoProPopup: RewardedPopupConfig? = null,
    @field:JsonKey("exit_popup") val exitPopup: ExitPopupConfig? = null,
    @field:JsonKey("in_app_update_type") val inAppUpdateType: Int? = null,
) {
    /** The exit-popup offer settings (the exit-intent handler's settings provider). */
    fun offerConfig(): ExitPopupConfig? = exitPopup
}
