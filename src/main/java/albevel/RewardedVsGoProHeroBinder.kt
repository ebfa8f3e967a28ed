/*
 * Shows the hero image of the rewarded-versus-pro popup. It loads the remote media URL from the
 * variant config when there is one. Otherwise it shows a bundled drawable, taken from the SDK's
 * local assets in the order the resolver gives.
 */
package albevel

import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.paywall6.IapLocalAssets
import app.resources.DrawableIds
import app.resources.IapSdk
import com.bumptech.glide.Glide
import com.calnotec.inapp.sdk.data.model.VariantConfig
import paywall.applyPaywallRemoteImageTransition

internal fun loadRewardedVsGoProHero(
    imageView: ImageView, fragment: Fragment, remoteConfig: VariantConfig?, sdk: IapSdk
) {
    // A URL made only of whitespace trims to empty and becomes null, so the fallback is shown
    // directly.
    val url = remoteConfig?.mediaUrl?.trim()?.takeIf { it.isNotEmpty() }
    val fallback = resolveRewardedVsGoProHeroFallbackRes(sdk.baseAssets)
    if (url.isNullOrBlank()) {
        imageView.setImageResource(fallback)
        return
    }
    // Clearing any earlier Glide request on this view first stops a stale load from replacing the
    // image; the fallback is set so it shows until the remote image arrives.
    Glide.with(fragment).clear(imageView)
    imageView.setImageResource(fallback)
    Glide.with(fragment).load(url).error(fallback).applyPaywallRemoteImageTransition(fragment.requireContext()).into(imageView)
}

/** Prefers the dedicated hero image, then the generic hero image, then the bundled default. */
fun resolveRewardedVsGoProHeroFallbackRes(baseAssets: IapLocalAssets): Int =
    baseAssets.fallbackRewardedVsGoProHeroImageRes
        ?: baseAssets.fallbackHeroImageRes
        ?: DrawableIds.img_diamond_rewarded_pro
