/*
 * Loads the floating badge's image: the variant's image URL through Glide when it has one, else
 * the icon override, else the default badge drawable.
 */
package app.solvitia

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.calnotec.inapp.sdk.data.model.VariantConfig

object BadgeImageLoader {
    fun load(view: ImageView?, config: VariantConfig, defaultRes: Int, iconResOverride: Int) {
        view ?: return
        val fallback = if (iconResOverride != 0) iconResOverride else defaultRes
        val url = config.mediaUrl?.takeIf { it.isNotBlank() }
        if (url != null) Glide.with(view).load(url).error(fallback).into(view) else view.setImageResource(fallback)
    }
}
