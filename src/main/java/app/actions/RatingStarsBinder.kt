/*
 * Decides whether the rating badge row appears and draws each star ImageView from the config's
 * default rating. bind applies the visibility rule from shouldShowRatingSection first and stops
 * when the row is hidden. It then reads the rating through ratingForDisplay. With no rating every
 * star is filled. Otherwise the clamped value is spent left to right, one whole unit per filled
 * star, and the remainder is rounded into a filled, half or empty star.
 */
package app.actions

import android.graphics.drawable.ClipDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.calnotec.inapp.sdk.data.model.VariantConfig

internal object RatingStarsBinder {

    /**
     * Either flag set explicitly to false hides the row; a null config, null badge or null flag
     * counts as show.
     */
    fun shouldShowRatingSection(config: VariantConfig?): Boolean {
        if (config?.showRatingBadge == false) return false
        if (config?.ratingBadge?.show == false) return false
        return true
    }

    /**
     * Null when the config, the badge or its default rating is absent, and bind treats that as a
     * full row.
     */
    fun ratingForDisplay(config: VariantConfig?): Double? =
        config?.ratingBadge?.defaultRating

    fun bind(
        root: View,
        ratingStars: ViewGroup,
        config: VariantConfig?,
        assets: PaywallRatingStarAssets,
    ) {
        val show = shouldShowRatingSection(config)
        root.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) return

        val rating = ratingForDisplay(config)
        if (rating == null) {
            // No rating: full star row.
            val drawableRes = assets.filled
            val context = ratingStars.context
            for (i in 0 until ratingStars.childCount) {
                // Children that are not ImageView are skipped and consume none of the rating.
                val star = ratingStars.getChildAt(i) as? ImageView ?: continue
                star.setImageDrawable(
                    context
                        .getDrawable(drawableRes)
                        ?.mutate(),
                )
            }
            return
        }

        // The badge rating is expected to use a 0–5 scale where 5.0 means all
        // stars should render fully filled. For non-integer ratings (e.g. 4.6),
        // the last star is partially filled using the configured `half` drawable.
        val clamped5 = rating.coerceIn(0.0, 5.0)
        val context = ratingStars.context

        // Fill in star order: 0..n-1
        var remaining = clamped5
        for (i in 0 until ratingStars.childCount) {
            val star = ratingStars.getChildAt(i) as? ImageView ?: continue
            when {
                remaining >= 1.0 -> {
                    // mutate gives each star its own drawable state, so changes such as the clip
                    // level below don't carry over to other stars loaded from the same resource.
                    star.setImageDrawable(context.getDrawable(assets.filled)?.mutate())
                    remaining -= 1.0
                }
                // A remainder of 0.75 or more rounds up to a full star, so 4.8 shows five filled
                // stars while 4.1 shows four filled and one empty.
                remaining >= 0.75 -> {
                    star.setImageDrawable(context.getDrawable(assets.filled)?.mutate())
                    remaining = 0.0
                }
                remaining >= 0.25 -> {
                    // Prefer a dedicated half asset when provided, otherwise fall back
                    // to a clipped filled drawable.
                    val drawable = if (assets.half != 0) {
                        context.getDrawable(assets.half)?.mutate()
                    } else {
                         // ClipDrawable levels run from 0 to 10000, so the level of 5000 shows the
                         // START-side half of the filled star.
                         context.getDrawable(assets.filled)?.mutate()?.let {
                            // Clip to a 50% horizontal reveal
                            ClipDrawable(
                                /* drawable = */ it,
                                /* gravity = */ Gravity.START,
                                /* orientation = */ ClipDrawable.HORIZONTAL
                            ).apply { level = 5000 }
                        }
                    }
                    star.setImageDrawable(drawable)
                    remaining = 0.0
                }
                else -> {
                    // Reached for remainders below 0.25 and for every star after a partial one,
                    // since those branches zero remaining.
                    star.setImageDrawable(context.getDrawable(assets.empty)?.mutate())
                    remaining = 0.0
                }
            }
        }
    }
}
