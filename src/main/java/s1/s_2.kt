/*
 * Compose's Color value class under the short name the R8 output calls its static helpers by (Java
 * can't name the mangled ones): c compares two packed colours, i formats one as Color's toString
 * does; n is the unused class field the trial palette's hashCode reads.
 */
package s1

import androidx.compose.ui.graphics.Color

object s_2 {
    @JvmField
    val n: Int = 0

    @JvmStatic
    fun c(first: Long, second: Long): Boolean = first == second

    @JvmStatic
    fun i(value: Long): String = Color(value.toULong()).toString()
}
