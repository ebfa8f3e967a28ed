/*
 * The answer of a purchases query: whether an active purchase was found, the store response code,
 * and the owned products by id.
 */
package app.billing5

import billing.OwnedPurchaseInfo

typealias RestoreResultHandler = (hadActivePurchase: Boolean, responseCode: Int, ownershipMap: Map<String, OwnedPurchaseInfo>) -> Unit
