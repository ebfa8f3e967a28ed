package app.premium

/** No surface is eligible to be shown. */
data class NoEligibleSurface(
    val billingFailed: Boolean,
    val isAdLoaded: Boolean,
    val preferLifetime: Boolean,
    val fallbackConfigured: Boolean
) : ExitPopupState
