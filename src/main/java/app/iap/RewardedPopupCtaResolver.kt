/*
 * The buttons of the rewarded-vs-pro popup, read from its config: the paywall button when the
 * variant names a CTA text. Watch-ad and custom buttons need their own callbacks in the request.
 */
package app.iap

import android.content.Context
import android.content.res.Resources
import androidx.fragment.app.Fragment
import app.paywall6.PaywallSurface
import app.resources.IapSdk
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig

internal object RewardedPopupCtaResolver {

    fun resolve(config: RewardedPopupConfig, resources: Resources): List<RewardedCta> {
        val text = config.variant?.ctaButtonText?.takeIf { it.isNotBlank() } ?: return emptyList()
        return listOf(RewardedCta("paywall", text, CtaAction.PAYWALL))
    }

    fun requiresWatchAd(ctas: List<RewardedCta>): Boolean = ctas.any { it.action == CtaAction.WATCH_AD }

    fun requiresCustom(ctas: List<RewardedCta>): Boolean = ctas.any { it.action == CtaAction.CUSTOM }

    fun shouldShowRewardedVsGoProPopup(context: Context, placementKey: String): Boolean {
        val config = IapSdk.getRewardedPopupConfigByKey(placementKey) ?: return false
        return config.display == true && resolve(config, context.resources).isNotEmpty()
    }

    /** Runs a tapped button: the paywall button opens the main paywall; the others have no action here. */
    fun execute(host: Fragment, item: RewardedCta, index: Int, adLoadListener: Any?) {
        if (item.action == CtaAction.PAYWALL) {
            val activity = host.activity ?: return
            IapSdk.showPaywall(activity, PaywallSurface.MAIN)
        }
    }
}
