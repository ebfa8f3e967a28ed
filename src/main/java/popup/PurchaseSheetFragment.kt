/*
 * Chooses which purchase popup to build from a type string, returning it as a BasePopupDialog.
 */
package popup

import androidx.fragment.app.DialogFragment
import app.paywall6.PaywallSurface
import app.paywall6.RemoveAdsBannerSource

class PurchaseSheetFragment : DialogFragment() {

  companion object {
    const val TYPE_DISCOUNT = "discount"
    const val TYPE_REMOVE_ADS = "remove_ads"

    fun newInstance(
      type: String,
      surface: PaywallSurface? = null,
      configKey: String? = null,
      bannerSource: RemoveAdsBannerSource? = null
    ): BasePopupDialog {
      return when (type) {
        // An explicit configKey wins over the banner source's own key, and any type other than
        // TYPE_REMOVE_ADS falls through to the discount popup.
        TYPE_REMOVE_ADS -> RemoveAdsPopupDialog.newInstance(configKey ?: bannerSource?.configKey, bannerSource)
        else -> DiscountPopupDialog.Companion.newInstance(surface)
      }
    }
  }
}
