package app.paywall6

/**
 * Entitlement state as observed by the engine.
 */
sealed class SubscriptionStatus2 {
    /**
     * Entitlement is active.
     *
     * @property productId The active product identifier.
     * @property isAutoRenewing True if the entitlement will renew automatically.
     */
    data class Active(
        val productId: String,
        val isAutoRenewing: Boolean = true,
    ) : SubscriptionStatus2()
}
