/*
 * A consumable product as shown to the host: id, title and store price.
 */
package com.calnotec.inapp.sdk.api

data class ConsumableProductInfo(
    val productId: String,
    val title: String,
    val formattedPrice: String,
    val numericPrice: Double,
    val currencyCode: String,
)
