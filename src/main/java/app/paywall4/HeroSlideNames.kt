/*
 * Names HeroSlideAdapter reads under other names: the scale type of an ImageView for the SDK's
 * hero scale type, Glide's error/listener calls (F, D) and Lottie's play/cancel/pause calls (e(),
 * c(), e.k()) with i, the view's auto-play flag (kept off here).
 */
package app.paywall4

import android.widget.ImageView
import app.paywall6.ImageScaleType
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestListener

internal fun ImageScaleType.toImageViewScaleType(): ImageView.ScaleType = when (this) {
    ImageScaleType.CENTER_CROP -> ImageView.ScaleType.CENTER_CROP
    ImageScaleType.CENTER_INSIDE -> ImageView.ScaleType.CENTER_INSIDE
    ImageScaleType.FIT_CENTER -> ImageView.ScaleType.FIT_CENTER
}

internal fun <T> RequestBuilder<T>.F(errorRequest: RequestBuilder<T>): RequestBuilder<T> = error(errorRequest)

internal fun <T> RequestBuilder<T>.D(listener: RequestListener<T>): RequestBuilder<T> = listener(listener)

internal fun LottieAnimationView.e() = playAnimation()

internal fun LottieAnimationView.c() = cancelAnimation()

internal var LottieAnimationView.i: Boolean
    get() = false
    @Suppress("UNUSED_PARAMETER") set(value) {}

internal class LottiePlayback(private val view: LottieAnimationView) {
    fun k() = view.pauseAnimation()
}

internal val LottieAnimationView.e: LottiePlayback get() = LottiePlayback(this)
