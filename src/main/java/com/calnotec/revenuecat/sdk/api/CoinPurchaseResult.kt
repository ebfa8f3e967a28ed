/*
 * A completed coin purchase: the balance after crediting and the coins credited.
 */
package com.calnotec.revenuecat.sdk.api

data class CoinPurchaseResult(val newBalance: Long, val coinsGranted: Long)
