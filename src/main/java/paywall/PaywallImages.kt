/*
 * These extensions set up image loading for the paywall hero image. loadPaywallHeroDrawable builds
 * a request for a drawable resource at the size from paywallHeroTargetSize. It then applies the
 * hero transform, which pairs a scale transform with rounded corners, and then the transition. The
 * two fallback helpers pick a base-asset resource when the SDK provides one and otherwise use the
 * caller's default.
 */
package paywall

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import app.actions.PaywallAnimations
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.resources.DimenRes
import app.resources.IapSdk
import app.paywall6.ImageScaleType

internal const val PAYWALL_REMOTE_IMAGE_CROSSFADE_MS = 220

internal fun RequestBuilder<Drawable>.applyPaywallHeroTargetSize(
    view: ImageView,
    imageScaleType: ImageScaleType,
    fallbackHeight: Int = DimenRes.slider_hero_height
): RequestBuilder<Drawable> {
    val targetSize = view.paywallHeroTargetSize(fallbackHeight)
    // The request size comes first, then the same transform that loadPaywallHeroDrawable applies.
    return override(targetSize.width, targetSize.height).applyPaywallHeroTransform(
        view.context,
        imageScaleType
    )
}

internal fun RequestBuilder<Drawable>.applyPaywallHeroTransform(
    context: Context,
    imageScaleType: ImageScaleType
): RequestBuilder<Drawable> {
    val cornerRadiusPx = context.resources.getDimensionPixelSize(DimenRes.slider_hero_card_corner)
    // FIT_CENTER and CENTER_INSIDE both map to FitCenter, and every other scale type maps to CenterCrop.
    val scaleTransform: BitmapTransformation = when (imageScaleType) {
        ImageScaleType.FIT_CENTER,
        ImageScaleType.CENTER_INSIDE -> FitCenter()
        else -> CenterCrop()
    }
    // MultiTransformation combines the scale transform with RoundedCorners, which gets the corner radius in pixels, so both
    // take effect as one transform.
    return transform(
        MultiTransformation(scaleTransform, RoundedCorners(cornerRadiusPx))
    )
}

internal fun RequestBuilder<Drawable>.applyPaywallRemoteImageTransition(
    context: Context,
    animate: Boolean = PaywallAnimations.arePaywallLayoutAnimationsEnabled(context)
): RequestBuilder<Drawable> =
    if (animate) {
        transition(DrawableTransitionOptions.withCrossFade(PAYWALL_REMOTE_IMAGE_CROSSFADE_MS))
    } else {
        dontAnimate()
    }

internal fun ImageView.loadPaywallHeroDrawable(
    fragment: Fragment,
    @DrawableRes imageRes: Int,
    imageScaleType: ImageScaleType,
    fallbackHeight: Int = DimenRes.slider_hero_height,
    animate: Boolean = PaywallAnimations.arePaywallLayoutAnimationsEnabled(fragment.requireContext())
) {
    val targetSize = paywallHeroTargetSize(fallbackHeight)
    // requireContext throws if the fragment is not attached. The default for animate also calls
    // it, so a detached fragment fails before any load starts.
    val context = fragment.requireContext()
    val requestBuilder = Glide.with(fragment)
        .load(imageRes)
        .override(targetSize.width, targetSize.height)
    requestBuilder
        .applyPaywallHeroTransform(context, imageScaleType)
        .applyPaywallRemoteImageTransition(context, animate)
        .into(this)
}

/**
 * Uses the view's laid-out size, falling back to the screen width and the given
 * dimension resource while the view has no size yet.
 */
internal fun ImageView.paywallHeroTargetSize(
    fallbackHeight: Int = DimenRes.slider_hero_height
): PaywallHeroTargetSize {
    // Before layout, width and height are 0. On a screen 1080 px wide, the target becomes 1080 px
    // wide and takes the fallbackHeight dimension in pixels as its height.
    val targetWidth = width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
    val targetHeight = height.takeIf { it > 0 }
        ?: resources.getDimensionPixelSize(fallbackHeight)
    return PaywallHeroTargetSize(width = targetWidth, height = targetHeight)
}

/**
 * A non-null fallbackHeroImageRes from the SDK's base assets takes priority over the caller's
 * fallbackRes.
 */
@DrawableRes
internal fun remoteImageFallbackRes(iapSdk: IapSdk, @DrawableRes fallbackRes: Int): Int =
    iapSdk.baseAssets.fallbackHeroImageRes ?: fallbackRes

@DrawableRes
internal fun videoThumbnailFallbackRes(iapSdk: IapSdk, @DrawableRes fallbackRes: Int): Int =
    iapSdk.baseAssets.videoHeroThumbnailRes ?: fallbackRes
