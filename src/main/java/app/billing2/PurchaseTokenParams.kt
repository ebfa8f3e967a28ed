/*
 * The consume and acknowledge requests as the SDK's billing code fills them (a purchase token);
 * PlayBillingCompat turns them into the library's ConsumeParams / AcknowledgePurchaseParams.
 */
package app.billing2

/** A consume request. */
class AdConfig2 {
    var purchaseToken: String? = null
}

/** An acknowledge request. */
class AcknowledgeParams {
    var purchaseToken: String? = null
}
