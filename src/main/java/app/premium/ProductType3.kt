/*
 * Play Billing product kind of a product id: one-time in-app or subscription. INAPP and SUB are the
 * names most billing callers use.
 */
package app.premium

enum class ProductType3 {
    ONE_TIME,
    SUBSCRIPTION;

    companion object {
        @JvmField
        val INAPP = ONE_TIME

        @JvmField
        val SUB = SUBSCRIPTION
    }
}
