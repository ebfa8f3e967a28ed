/*
 * Static helpers its callers reach under this short name; here kotlin.math's rounding (Z =
 * roundToLong) that AppUtils.formatFileSize uses.
 */
package com.bumptech.glide

import kotlin.math.roundToLong

object c_2 {
    @JvmStatic
    fun Z(value: Double): Long = value.roundToLong()
}

/** The short name AppUtils calls these by. */
typealias c = c_2
