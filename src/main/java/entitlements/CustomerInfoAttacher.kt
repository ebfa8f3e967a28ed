/*
 * Connects Purchases' customer info to the status manager once per process: stored state first
 * (hydrate), then each customer info RevenueCat delivers.
 */
package entitlements

import android.content.Context
import com.revenuecat.purchases.CustomerInfo

class CustomerInfoAttacher(private val status: StatusManager) {
    @Volatile
    var attached: Boolean = false

    fun hydrate(context: Context) = status.hydrate(context)

    fun onCustomerInfo(context: Context, customerInfo: CustomerInfo) =
        status.onCustomerInfoUpdated(context, customerInfo, UpdateSource.VERIFY)
}
