/*
 * Describes technical payment-flow failures as a sealed hierarchy, so a when over PaywallFailure
 * can cover every case; each data case carries the product id, billing response code or message
 * needed to report it, while GenericFailure carries no data.
 */
package app.paywall6

/**
 * Error/technical failures that can occur during the payment flow.
 */
sealed class PaywallFailure {

    data class ConnectionFailed(
        val attempt: Int,
        val billingResponseCode: Int = 0,
        val debugMessage: String = "",
    ) : PaywallFailure()

    data class ProductNotFound(
        val productId: String,
        val queriedAsType: ProductType2,
    ) : PaywallFailure()

    data class PurchaseFailed(
        val billingResponseCode: Int,
        val debugMessage: String,
        val productId: String? = null,
    ) : PaywallFailure()

    /**
     * maxRetries is 3 unless the caller passes another limit.
     */
    data class AcknowledgmentFailed(
        val productId: String,
        val billingResponseCode: Int,
        val maxRetries: Int = 3,
    ) : PaywallFailure()

    data class RevenueCatPaywallFailed(
        val message: String,
    ) : PaywallFailure()

    data class ConsumptionFailed(
        val productId: String,
        val billingResponseCode: Int,
    ) : PaywallFailure()
}

object GenericFailure : PaywallFailure()
