/*
 * Pairs a store product id with the number of coins it grants.
 */
package app.paywall.config

import com.google.gson.annotations.SerializedName

data class CoinPackConfig(
    @SerializedName("product_id") val productId: String = "",
    @SerializedName("coin_amount") val coinAmount: Long = 0L,
)
