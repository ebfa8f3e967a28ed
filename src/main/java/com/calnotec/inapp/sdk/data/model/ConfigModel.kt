/*
 * The SDK's whole remote/bundled config, as parsed by SdkGson from the iap_config JSON. Every
 * block has a default, so a config that leaves a block out shows nothing for it.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ConfigModel(
    @field:SerializedName("splash_onboarding_paywall_screen") val onboardingPaywall: PaywallScreenConfig = PaywallScreenConfig(),
    @field:SerializedName("splash_home_paywall_screen") val splashPaywall: PaywallScreenConfig = PaywallScreenConfig(),
    @field:SerializedName("main_paywall_screen") val mainPaywall: PaywallScreenConfig = PaywallScreenConfig(),
    @field:SerializedName("discount_banner") val homeDiscountBanner: BannerConfig = BannerConfig(),
    @field:SerializedName("remove_ads") val removeAdsPopup: RemoveAdsPopupConfig = RemoveAdsPopupConfig(),
    @field:SerializedName("pro_card_banner") val proCardBanner: BannerConfig = BannerConfig(),
    @field:SerializedName("pro_card_banner_home_top") val proCardBannerHomeTop: BannerConfig = BannerConfig(),
    @field:SerializedName("remove_ad_banner") val removeAdBanner: BannerConfig = BannerConfig(),
    @field:SerializedName("remove_ads_banner") val removeAdsBanner: RemoveAdsBannerConfig? = null,
    @field:SerializedName("rewarded_vs_go_pro_popup") val rewardedVsGoProPopup: RewardedPopupConfig? = null,
    @field:SerializedName("exit_popup") val exitPopup: ExitPopupConfig? = null,
    @field:SerializedName("in_app_update_type") val inAppUpdateType: Int? = null,
) {
    /** The exit-popup offer settings (the exit-intent handler's settings provider). */
    fun offerConfig(): ExitPopupConfig? = exitPopup
}
