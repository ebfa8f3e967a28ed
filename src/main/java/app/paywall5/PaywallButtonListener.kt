/*
 * The legal-link click handler that VariantFreeTrialFragment sets as
 * PaywallButtonListener(this, sdk, action): action 0 opens the privacy policy and action 1 the terms of service, each URL read from
 * the SDK at click time.
 */
package app.paywall5

import android.view.View
import app.resources.IapSdk

class PaywallButtonListener(
    val target: VariantFreeTrialFragment,
    val sdk: IapSdk,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> target.browse(sdk.privacyPolicyUrl.orEmpty())
            1 -> target.browse(sdk.termsOfServiceUrl.orEmpty())
            else -> throw IllegalArgumentException("app.paywall5.PaywallButtonListener action $action")
        }
    }
}
