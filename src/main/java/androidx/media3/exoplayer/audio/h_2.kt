/*
 * Small shared helpers that several toString, hashCode and drawable builders call under this
 * name: append five values in order, combine a hash, and create a shaped GradientDrawable.
 */
package androidx.media3.exoplayer.audio

import android.graphics.drawable.GradientDrawable

object h_2 {
    /** Appends the five values in order, e.g. (sb, 3, ", end=", 7, ", x=") adds "3, end=7, x=". */
    @JvmStatic
    fun v(builder: StringBuilder, first: Any?, second: String?, third: Any?, fourth: String?) {
        builder.append(first).append(second).append(third).append(fourth)
    }

    /** hash * multiplier + the value's hash code (0 for null), as data-class hash codes combine. */
    @JvmStatic
    fun b(hash: Int, multiplier: Int, value: Any?): Int = hash * multiplier + (value?.hashCode() ?: 0)

    /** A new GradientDrawable with the given GradientDrawable shape (RECTANGLE 0, OVAL 1, ...). */
    @JvmStatic
    fun d(shape: Int): GradientDrawable = GradientDrawable().apply { this.shape = shape }
}
