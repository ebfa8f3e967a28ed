/*
 * Builders of a Play Billing purchase flow as the subscription purchase callback
 * (RevenueCatLambda kind 3) uses them: one product's params (details, offer token), then the
 * flow params of a list of them.
 */
package billing

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails

class PurchaseFlowParams private constructor() {
    class Builder {
        var productParamsList: ArrayList<BillingFlowParams.ProductDetailsParams> = ArrayList()

        fun build(): BillingFlowParams =
            BillingFlowParams.newBuilder().setProductDetailsParamsList(productParamsList).build()
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

/** One product's flow params: the details Play returned and, for a subscription, its offer token. */
class ProductParamsBuilder {
    var offerToken: String? = null
    private var details: ProductDetails? = null

    fun updateFromResult(productDetails: ProductDetails) {
        details = productDetails
    }

    fun createProductParams(): BillingFlowParams.ProductDetailsParams {
        val builder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(checkNotNull(details) { "no product details" })
        offerToken?.let { builder.setOfferToken(it) }
        return builder.build()
    }
}
