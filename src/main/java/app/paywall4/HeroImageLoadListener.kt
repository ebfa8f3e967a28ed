/*
 * Handles Glide's outcome for one slide's remote hero image. On failure it draws the slide's
 * bundled drawable through loadPaywallHeroDrawable, using the slider scale type from the holder's
 * adapter config. On success it leaves display to Glide.
 */
package app.paywall4

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView

import paywall.loadPaywallHeroDrawable

/**
 * Glide callback for a slide's remote hero image: when loading fails, the bundled hero
 * drawable is shown instead, if the slide has one.
 */
class HeroImageLoadListener(
    val heroResId: Int?,
    val heroImageView: ShapeableImageView,
    val slideAdapter: HeroSlideAdapter,
    val slideHolder: PlanItemViewHolder,
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        glideException: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        // With no local drawable, nothing is drawn and Glide's normal failure handling proceeds.
        if (heroResId != null) {
            heroImageView.loadPaywallHeroDrawable(
                slideAdapter.fragment,
                heroResId,
                slideHolder.adapter.paywallConfig.baseAssets.sliderHeroImageScaleType,
            )
        }
        // In Glide, returning true marks the failure as handled, so the target's own failure
        // handling is skipped.
        return heroResId != null
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        // Returning false lets Glide deliver the loaded drawable to the target as usual.
        return false
    }
}
