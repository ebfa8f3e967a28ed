package app.paywall6

/**
 * Outcomes of a paywall interaction.
 */
sealed class PaywallResult2(open val surface: PaywallSurface) {
    /**
     * Represents a successful purchase.
     * @param productId The ID of the product that was purchased.
     */
    data class Purchased(
        override val surface: PaywallSurface,
        val productId: String? = null,
        val startedWithFreeTrial: Boolean = false,
    ) : PaywallResult2(surface)

    /**
     * Represents a user dismissing the paywall without making a purchase.
     */
    data class Dismissed(override val surface: PaywallSurface) : PaywallResult2(surface)
}
