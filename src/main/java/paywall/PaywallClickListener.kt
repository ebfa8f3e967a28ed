/*
 * Handles a paywall click using the action code fixed at construction: 0 dismisses the fragment,
 * and any other value starts a purchase of the selected product.
 */
package paywall

import android.view.View

/**
 * Click listener for paywall fragment actions: action 0 dismisses, any other action
 * launches the purchase of the selected product.
 */
internal class PaywallClickListener(
    private val dialog: BasePaywallFragment<*>,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> dialog.dismiss()
            else -> {
                dialog.selectedProductId
                    ?.let { productId ->
                        val normalized = if (productId.isBlank()) null else productId
                        normalized?.let { safe -> dialog.launchPurchase(safe) }
                    }
            }
        }
    }
}
