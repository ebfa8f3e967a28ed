package app.paywall6

import com.calnotec.inapp.sdk.data.model.FreeVsPaidRowConfig

/**
 * Paywall configuration.
 */
data class IapPaywallConfig(
    val features: List<PaywallFeature>,
    val freeVsPaidRows: List<FreeVsPaidRowConfig> = emptyList(),
    /** Whether benefit icons are tinted; true by default. */
    val tintBenefitIcons: Boolean = true,
    /** Whether host content is prioritized; false by default. */
    val prioritizeHostContent: Boolean = false,
)
