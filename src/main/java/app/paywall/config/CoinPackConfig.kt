/*
 * Pairs a store product id with the number of coins it grants.
 */
package app.paywall.config

import com.google.gson.annotations.SerializedName as JsonKey

data class CoinPackConfig(
    @JsonKey("product_id") val productId: String = "",
    @JsonKey("coin_amount") val coinAmount: Long = 0L,
)
