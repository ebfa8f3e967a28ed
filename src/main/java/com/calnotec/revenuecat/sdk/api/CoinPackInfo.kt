/*
 * A coin pack on sale: its product id, formatted price and coin amount.
 */
package com.calnotec.revenuecat.sdk.api

data class CoinPackInfo(val productId: String, val formattedPrice: String, val coins: Long)
