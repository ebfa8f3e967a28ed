/*
 * Receives customer info Purchases pushes and hands it to the attacher.
 */
package entitlements

import android.content.Context
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener

class CustomerInfoUpdateListener(
    private val attacher: CustomerInfoAttacher,
    private val context: Context,
) : UpdatedCustomerInfoListener {
    override fun onReceived(customerInfo: CustomerInfo) = attacher.onCustomerInfo(context, customerInfo)
}
