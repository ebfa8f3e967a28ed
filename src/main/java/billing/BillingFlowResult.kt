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
) {
    /** The defaulted-argument form Java callers use: a set bit of mask takes that parameter's default. */
    constructor(ok: Boolean, responseCode: Int, wasConsumed: Boolean, purchaseToken: String?, purchaseTimeMillis: Long,
                isAutoRenewing: Boolean, debugMessage: String, pending: Boolean, mask: Int) : this(
        ok, responseCode, wasConsumed,
        if (mask and 8 != 0 || purchaseToken == null) "" else purchaseToken,
        if (mask and 16 != 0) 0L else purchaseTimeMillis,
        if (mask and 32 != 0) true else isAutoRenewing,
        debugMessage,
        if (mask and 128 != 0) false else pending,
        false,
    )
}
