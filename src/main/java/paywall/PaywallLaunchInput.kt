/*
 * Holds the surface, the post-dismiss discount policy and a config key, which defaults to null.
 */
package paywall

import app.paywall6.PaywallCallback
import app.paywall6.PaywallSurface

internal data class PaywallLaunchInput(
    val surface: PaywallSurface,
    val postDismissDiscountPolicy: PaywallCallback,
    val configKey: String? = null
)
