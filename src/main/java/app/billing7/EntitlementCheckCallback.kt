/*
 * Ends a purchase check after the RevenueCat gateway refreshed the customer's entitlements:
 * premium when the store said so or the gateway now reports the premium entitlement; the store's
 * response code is passed on unchanged.
 */
package app.billing7

import android.content.Context

class EntitlementCheckCallback(
    private val success: Boolean,
    private val gateway: UpsellHandler,
    private val context: Context,
    private val callback: (Boolean, Int) -> Unit,
    private val responseCode: Int,
) : (Boolean) -> Unit {
    override fun invoke(refreshed: Boolean) {
        callback(success || (refreshed && gateway.canShow(context)), responseCode)
    }
}
