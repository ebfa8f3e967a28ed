/*
 * Models purchases as a sealed hierarchy of three data classes: subscriptions, ad removal and
 * feature unlocks. Each variant fixes its productType in a getter instead of taking it as a
 * constructor argument, so the type always matches the class. Only subscriptions carry a status
 * and an auto-renew flag. Every variant sets purchaseTimeMillis to 0 when no time is given.
 */
package app.paywall6

/** A purchase: a subscription, ad removal or feature unlock. */
sealed class Purchase {
    abstract val productId: String
    abstract val purchaseToken: String
    abstract val productType: ProductType2

    data class SubscriptionPurchase(
        override val productId: String,
        override val purchaseToken: String,
        val status: SubscriptionStatus2,
        val isAutoRenewing: Boolean = true,
        val purchaseTimeMillis: Long = 0L,
    ) : Purchase() {
        /**
         * Computed on each access and not a constructor property, so it is left out of the
         * generated equals, hashCode and copy.
         */
        override val productType: ProductType2
            get() = ProductType2.SUBSCRIPTION

        /**
         * Prints the same fields as the generated toString, but under the label Subscription
         * instead of the class name.
         */
        override fun toString() =
            "Subscription(productId=$productId, purchaseToken=$purchaseToken, " +
                    "status=$status, isAutoRenewing=$isAutoRenewing, " +
                    "purchaseTimeMillis=$purchaseTimeMillis)"
    }

    data class RemoveAdsPurchase(
        override val productId: String,
        override val purchaseToken: String,
        val purchaseTimeMillis: Long = 0L,
    ) : Purchase() {
        override val productType: ProductType2
            get() = ProductType2.REMOVE_ADS

        /**
         * Prints under the label RemoveAds.
         */
        override fun toString() =
            "RemoveAds(productId=$productId, purchaseToken=$purchaseToken, " +
                    "purchaseTimeMillis=$purchaseTimeMillis)"
    }

    data class FeatureUnlockPurchase(
        override val productId: String,
        override val purchaseToken: String,
        val purchaseTimeMillis: Long = 0L,
    ) : Purchase() {
        override val productType: ProductType2
            get() = ProductType2.FEATURE_UNLOCK

        /**
         * Prints under the label FeatureUnlock.
         */
        override fun toString() =
            "FeatureUnlock(productId=$productId, purchaseToken=$purchaseToken, " +
                    "purchaseTimeMillis=$purchaseTimeMillis)"
    }
}
