/*
 * Models a banner body as pending, a price result, or text that may be null.
 */
package com.calnotec.inapp.sdk.data.model

internal sealed class BannerBodyContent {
    object Pending : BannerBodyContent()
    data class Price(val result: BannerPriceResult) : BannerBodyContent()
    data class Text(val text: String?) : BannerBodyContent()
}
