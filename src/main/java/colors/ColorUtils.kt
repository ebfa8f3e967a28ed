/*
 * Colour helpers of the IAP theme and the toolbars: an explicit colour or its default, the
 * readable (black or white) colour on a background, and a colour state list from a resource.
 */
package colors

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils as AndroidColorUtils

object ColorUtils {
    /** [override] when the theme sets one, else [default]. */
    @JvmStatic
    @ColorInt
    fun resolveColor(@ColorInt default: Int, @ColorInt override: Int?): Int = override ?: default

    /** Same as [resolveColor] (the paywall switch's name for it). */
    @JvmStatic
    @ColorInt
    fun colorPair(@ColorInt default: Int, @ColorInt override: Int?): Int = resolveColor(default, override)

    /** Black on light backgrounds, white on dark ones. */
    @JvmStatic
    @ColorInt
    fun contrastColor(@ColorInt background: Int): Int =
        if (AndroidColorUtils.calculateLuminance(background) > 0.5) Color.BLACK else Color.WHITE

    /** Same as [contrastColor] (the paywall switch's name for it). */
    @JvmStatic
    @ColorInt
    fun deriveColor(@ColorInt background: Int): Int = contrastColor(background)

    /** The colour state list of [res] (a selector or plain colour), themed by [context]. */
    @JvmStatic
    fun colorStateList(@ColorRes res: Int, context: Context): ColorStateList? =
        ContextCompat.getColorStateList(context, res)
}
