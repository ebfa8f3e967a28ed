/*
 * Compose's Color.toString for a packed colour value, which Java can't call under its mangled
 * value-class name.
 */
package app.compose

import androidx.compose.ui.graphics.Color

object ComposeColors {
    @JvmStatic
    fun toString(value: Long): String = Color(value.toULong()).toString()
}
