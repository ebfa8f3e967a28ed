package app.premium

/** No surface is eligible to be shown. */
data class NoEligibleSurface(
    val offerLoadError: Boolean,
    val adAvailable: Boolean,
    val allowLifetime: Boolean,
    val fallbackConfigured: Boolean
) : ExitPopupState
