/*
 * Outcome handed to a purchase callback; failures carry the Play response code and debugMessage.
 */
package billing

data class BillingFlowResult(
    val ok: Boolean,
    val responseCode: Int,
    val wasConsumed: Boolean,
    val purchaseToken: String = "",
    val purchaseTimeMillis: Long = 0L,
    val isAutoRenewing: Boolean = true,
    val debugMessage: String,
    val pending: Boolean = false,
    val startedWithFreeTrial: Boolean = false
)
