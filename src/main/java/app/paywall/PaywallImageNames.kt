/*
 * The paywall image helpers (package paywall) under the app.paywall names the hero-video paywall
 * imports: the remote image's transition (request first) and the hero fallback drawables.
 */
package app.paywall

import android.content.Context
import android.graphics.drawable.Drawable
import app.resources.IapSdk
import com.bumptech.glide.RequestBuilder
import paywall.applyPaywallRemoteImageTransition as transition

internal fun applyPaywallRemoteImageTransition(request: RequestBuilder<Drawable>, context: Context, animate: Boolean) =
    request.transition(context, animate)

internal fun remoteImageFallbackRes(iapSdk: IapSdk, fallbackRes: Int): Int = paywall.remoteImageFallbackRes(iapSdk, fallbackRes)

internal fun videoThumbnailFallbackRes(iapSdk: IapSdk, fallbackRes: Int): Int = paywall.videoThumbnailFallbackRes(iapSdk, fallbackRes)
