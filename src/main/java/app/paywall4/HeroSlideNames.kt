/*
 * The name HeroSlideAdapter reads the scale type of an ImageView under for the SDK's hero scale
 * type.
 */
package app.paywall4

import android.widget.ImageView
import app.paywall6.ImageScaleType

internal fun ImageScaleType.toImageViewScaleType(): ImageView.ScaleType = when (this) {
    ImageScaleType.CENTER_CROP -> ImageView.ScaleType.CENTER_CROP
    ImageScaleType.CENTER_INSIDE -> ImageView.ScaleType.CENTER_INSIDE
    ImageScaleType.FIT_CENTER -> ImageView.ScaleType.FIT_CENTER
}
