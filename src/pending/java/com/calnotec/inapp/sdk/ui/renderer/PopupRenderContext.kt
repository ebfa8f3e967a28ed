/*
 * Bundles what a popup renderer is handed: the popup type, a layout variant number, optional
 * discount or remove-ads config, the display prices and the timer length in seconds.
 */
package com.calnotec.inapp.sdk.ui.renderer

import androidx.annotation.Keep
import com.calnotec.inapp.sdk.data.model.DiscountBlockConfig
import com.calnotec.inapp.sdk.data.model.RemoveAdsPopupConfig
import popup.PopupType

@Keep
data class PopupRenderContext(
    val popupType: PopupType,
    val layoutVariant: Int,
    val discountConfig: DiscountBlockConfig?,
    val removeAdsConfig: RemoveAdsPopupConfig?,
    val resolvedPrice: String?,
    val originalPrice: String?,
    val timerTotalSeconds: Long
)
