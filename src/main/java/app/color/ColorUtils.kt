/*
 * The two colour rules the paywall screens theme their buttons with (the same ones IapThemeColors
 * applies): the content colour on a background is the given one, or black or white by the
 * background's luminance; the secondary surface is the primary colour a shade darker. The screens
 * call the two rules under several names, kept here as one-liners.
 */
package app.color

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object ColorUtils {
    @JvmStatic
    fun contrastingColor(background: Int, preferred: Int?): Int =
        preferred ?: if (androidx.core.graphics.ColorUtils.calculateLuminance(background) > 0.5) Color.BLACK else Color.WHITE

    @JvmStatic
    fun darkenColor(color: Int): Int = androidx.core.graphics.ColorUtils.blendARGB(color, Color.BLACK, 0.2f)

    @JvmStatic
    fun getDrawable(resId: Int, context: Context): Drawable? = ContextCompat.getDrawable(context, resId)

    /** The colour state list of a resource, themed by the context (the pager tabs' text colours). */
    @JvmStatic
    fun getColorStateList(resId: Int, context: Context): android.content.res.ColorStateList = ContextCompat.getColorStateList(context, resId)!!

    fun contentColorOn(background: Int, preferred: Int?) = contrastingColor(background, preferred)
    fun contentColorFor(background: Int, preferred: Int?) = contrastingColor(background, preferred)
    fun onColorFor(background: Int, preferred: Int?) = contrastingColor(background, preferred)
    fun blend(background: Int, preferred: Int?) = contrastingColor(background, preferred)
    fun readableOnColor(background: Int, preferred: Int?) = contrastingColor(background, preferred)
    fun resolveContentColor(background: Int, preferred: Int?) = contrastingColor(background, preferred)
    fun pressedVariant(color: Int) = darkenColor(color)
    fun containerColorFor(color: Int) = darkenColor(color)
    fun darken(color: Int) = darkenColor(color)
    fun lighten(color: Int) = darkenColor(color)
    fun surfaceVariantOf(color: Int) = darkenColor(color)
    fun pressedColor(color: Int) = darkenColor(color)
}
