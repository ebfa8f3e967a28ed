/*
 * Lets callers launch SelveLinActivity through the Activity Result API. createIntent passes the
 * surface, policy and config key through newIntent, and parseResult turns the host's result code
 * and reason extra into a PaywallResult.
 */
package com.calnotec.inapp.sdk.ui.paywall

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.paywall6.ActivityUnavailableReason
import app.paywall6.PaywallDismissed2 as PaywallDismissed
import app.paywall6.PaywallResult
import paywall.PaywallLaunchInput

/**
 * ActivityResultContract for launching the paywall: starts [SelveLinActivity]
 * and maps its result code to a [PaywallResult].
 */
internal class PaywallResultContract : ActivityResultContract<PaywallLaunchInput, PaywallResult>() {

    override fun createIntent(context: Context, input: PaywallLaunchInput): Intent {
        // No layout variant or option is passed, so the host applies no overrides when launched
        // through this contract.
        return SelveLinActivity.newIntent(
            context = context,
            surface = input.surface,
            postDismissDiscountPolicy = input.postDismissDiscountPolicy,
            configKey = input.configKey,
        )
    }

    /**
     * Any code other than the two known ones maps to PaywallDismissed, including RESULT_CANCELED
     * when the host finished without setting a result.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): PaywallResult = when (resultCode) {
        SelveLinActivity.RESULT_PURCHASED -> PaywallResult.Purchased()
        SelveLinActivity.RESULT_NOT_SHOWN -> {
            val name = intent?.getStringExtra(SelveLinActivity.EXTRA_NOT_SHOWN_REASON)
            // A null intent, a missing extra or an unrecognized name all fall back to
            // NotConfigured instead of throwing.
            val reason = name?.let { runCatching { ActivityUnavailableReason.valueOf(it) }.getOrNull() }
                ?: ActivityUnavailableReason.NotConfigured
            PaywallResult.NotShown(reason)
        }
        else -> PaywallDismissed
    }
}
