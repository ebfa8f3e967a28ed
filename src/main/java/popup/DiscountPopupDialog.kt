/*
 * The discount (claim-offer) popup opened from a discount banner: its config is the banner's popup
 * variant, looked up by the banner's config key; the layout follows the variant (1..9) and shows
 * the variant's headline, CTA text and the plan's price.
 */
package popup

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.iap.screenConfigFor
import app.paywall6.PaywallSurface
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import pdf.documentreader.pdfreader.documentviewer.R

class DiscountPopupDialog : BasePopupDialog() {
    override val popupType: String get() = TYPE_DISCOUNT
    override val resolvedSurface: PaywallSurface
        get() = (arguments?.getSerializable(ARG_SURFACE) as? PaywallSurface) ?: PaywallSurface.CUSTOM
    override val isFullscreenVariant: Boolean get() = false
    override val isOneTimePurchase: Boolean get() = false

    private val banner get() = arguments?.getString(ARG_CONFIG_KEY)?.let { IapSdk.getInstance().getBannerConfigByKey(it) }

    override fun fetchConfigFromMemory(): VariantConfig? = banner?.popup
    override fun resolveProductId(): String? =
        banner?.planId ?: IapSdk.getInstance().getConfig()?.let { screenConfigFor(resolvedSurface, it) }?.discountPopup?.planId
    override fun resolvePopupLayoutRes(): Int = LAYOUTS.getOrElse(layoutVariant - 1) { LAYOUTS[0] }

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
        private val LAYOUTS = listOf(
            PaywallLayoutIds.discount_popup_variant_1, PaywallLayoutIds.discount_popup_variant_2, PaywallLayoutIds.discount_popup_variant_3,
            PaywallLayoutIds.discount_popup_variant_4, PaywallLayoutIds.discount_popup_variant_5, PaywallLayoutIds.discount_popup_variant_6,
            PaywallLayoutIds.discount_popup_variant_7, PaywallLayoutIds.discount_popup_variant_8, PaywallLayoutIds.discount_popup_variant_9,
        )

        private const val ARG_SURFACE = "arg_surface"

        /** The discount popup of a paywall surface (its screen's discount_popup plan). */
        fun newInstance(surface: PaywallSurface?) = DiscountPopupDialog().apply { arguments = bundleOf(ARG_SURFACE to surface) }

        fun newInstanceFromBanner(configKey: String) = DiscountPopupDialog().apply { arguments = bundleOf(ARG_CONFIG_KEY to configKey) }
    }
}
