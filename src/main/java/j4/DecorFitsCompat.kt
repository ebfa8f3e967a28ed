/*
 * AndroidX core's per-API window insets controller steps under the name MiscUtils.setLightStatusBar
 * calls (API 35 and API 30): light status bar icons on or off, over WindowCompat's controller.
 */
package j4

import android.view.Window
import androidx.core.view.WindowCompat

object DecorFitsCompat {
    @JvmStatic
    fun applyApi35(window: Window, lightStatusBar: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightStatusBar
    }

    @JvmStatic
    fun applyApi30(window: Window, lightStatusBar: Boolean) = applyApi35(window, lightStatusBar)
}
