/*
 * Shows a benefit's icon, preferring a remote image and falling back to a bundled drawable. The
 * same fallback choice is used as the no-URL image, the Glide placeholder and the failure image.
 */
package paywall

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.billing3.ResolvedPaywallBenefit
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Loads a [ResolvedPaywallBenefit] icon into an [ImageView] via Glide.
 *
 * 1. [ResolvedPaywallBenefit.iconUrl] present -> Glide, with the builder icon (else the benefit
 *    fallback icon) as placeholder and as the image when loading fails.
 * 2. URL null/blank -> the builder icon, else the benefit fallback icon, is set immediately.
 * 3. [iconTintList] applied before load starts.
 */
internal object BenefitIconLoader {
fun loadPaywallBenefitIcon(
    imageView: ImageView,
    fragment: Fragment,
    benefit: ResolvedPaywallBenefit,
    iconTintList: ColorStateList? = null,
) {
    val url = benefit.iconUrl
    // Zero means no builder icon, so the benefit fallback is used instead; the fallback itself is
    // not checked for zero.
    val builderRes = benefit.builderIconRes.takeIf { it != 0 }
    val benefitFallbackRes = benefit.benefitFallbackIconRes

    if (url.isNullOrBlank()) {
        imageView.setImageResource(builderRes ?: benefitFallbackRes)
        // On this path the tint is always assigned, so a null tint clears an earlier tint on a
        // reused view; the URL path assigns only a non-null tint.
        imageView.imageTintList = iconTintList
        return
    }

    if (iconTintList != null) imageView.imageTintList = iconTintList

    val placeholderRes = builderRes ?: benefitFallbackRes
    // Glide.with(fragment) ties the request to the fragment's lifecycle, so it pauses and clears
    // with the fragment.
    Glide.with(fragment)
        .load(url)
        .placeholder(placeholderRes)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
            ): Boolean {
                imageView.setImageResource(builderRes ?: benefitFallbackRes)
                if (iconTintList != null) imageView.imageTintList = iconTintList
                return true // handled — the static icon replaces Glide's error handling
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                if (iconTintList != null) imageView.imageTintList = iconTintList
                return false // let Glide set the resource normally
            }
        })
        .into(imageView)
}
}
