/*
 * The remove-ads popup opened from a remove-ads banner: its config is the banner's popup variant,
 * looked up by the banner's config key; it sells the banner's one-time plan.
 */
package popup

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.paywall6.PaywallSurface
import app.paywall6.RemoveAdsBannerSource
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import pdf.documentreader.pdfreader.documentviewer.R

class RemoveAdsPopupDialog : BasePopupDialog() {
    override val popupType: String get() = TYPE_REMOVE_ADS
    override val resolvedSurface: PaywallSurface get() = PaywallSurface.CUSTOM
    override val isFullscreenVariant: Boolean get() = false
    override val isOneTimePurchase: Boolean get() = true

    private val banner get() = arguments?.getString(ARG_CONFIG_KEY)?.let { IapSdk.getInstance().getBannerConfigByKey(it) }

    override fun fetchConfigFromMemory(): VariantConfig? = banner?.popup
    override fun resolveProductId(): String? = banner?.planId
    override fun resolvePopupLayoutRes(): Int =
        if (layoutVariant == 3) PaywallLayoutIds.remove_ads_popup_variant_3 else PaywallLayoutIds.remove_ads_popup_variant_2

    override fun bindVariantData(view: View, variant: Int) {
        variantConfig?.headlineText?.let { view.findViewById<TextView>(R.id.discountHeadline)?.text = it }
        variantConfig?.ctaButtonText?.let { view.findViewById<TextView>(R.id.claimOfferBtn)?.text = it }
    }

    override fun bindPricingUi(view: View, product: SubscriptionInfo?, selectedProductId: String?, products: List<SubscriptionInfo>) {
        view.findViewById<TextView>(R.id.discountPricePercentageText)?.text = product?.formattedPrice.orEmpty()
    }

    override fun fireDisplayAnalytics() {}

    companion object {
        private const val ARG_CONFIG_KEY = "arg_banner_config_key"

        /** The remove-ads popup of a banner: the explicit key, else the banner source's key. */
        fun newInstance(configKey: String?, bannerSource: RemoveAdsBannerSource?) =
            newInstanceFromBannerConfig(configKey ?: bannerSource?.configKey ?: "remove_ads")

        fun newInstanceFromBannerConfig(key: String) = RemoveAdsPopupDialog().apply { arguments = bundleOf(ARG_CONFIG_KEY to key) }
    }
}
