/*
 * The short names the SDK's billing code uses for Play Billing library types (billing-ktx is on the
 * class path): the result, the purchase, the product details, the flow parameters and listeners.
 */
package app.billing2

typealias BillingResult = com.android.billingclient.api.BillingResult

/** A Play purchase (the SDK calls it ConsumeParams). */
typealias ConsumeParams = com.android.billingclient.api.Purchase

typealias ProductEntry = com.android.billingclient.api.ProductDetails

typealias BillingFlowParams = com.android.billingclient.api.BillingFlowParams

typealias PurchasesUpdatedListener = com.android.billingclient.api.PurchasesUpdatedListener

typealias ConsumeListener = com.android.billingclient.api.ConsumeResponseListener

/** A subscription offer of a product (the SDK calls it OfferContainer). */
typealias OfferContainer = com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails

/** The consumable-grant task (app.editor.SaveTask kind 1) names the purchase so. */
typealias a0_2 = com.android.billingclient.api.Purchase
