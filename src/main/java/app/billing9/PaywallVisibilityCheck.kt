/*
 * Whether a paywall surface may be shown now (the SDK's premium and frequency gates).
 */
package app.billing9

import app.resources.IapSdk
import android.content.Context
import app.paywall6.PaywallSurface

class PaywallVisibilityCheck {
    fun canShow(context: Context, surface: PaywallSurface): Boolean = IapSdk.shouldShowPaywall(context, surface)
}
