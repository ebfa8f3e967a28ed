/*
 * Hides the system bars while a full-screen popup shows and puts them back afterwards. hide saves
 * the activity window's bar visibility and behaviour, then hides the bars (swipe shows them
 * transiently) on the popup's window and the activity's; restore replays the saved state on a
 * window. The popups keep the saved state between the two calls.
 */
package popup

import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import app.billing3.SavedSystemBarsState

object SystemBarsController {
    fun hide(window: Window, dialog: Any?): SavedSystemBarsState {
        val insets = ViewCompat.getRootWindowInsets(window.decorView)
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        val state = SavedSystemBarsState(
            insets?.isVisible(WindowInsetsCompat.Type.statusBars()) ?: true,
            insets?.isVisible(WindowInsetsCompat.Type.navigationBars()) ?: true,
            controller.systemBarsBehavior,
        )
        val dialogWindow = dialog as? Window ?: (dialog as? DialogFragment)?.dialog?.window
        for (w in listOfNotNull(dialogWindow, window)) {
            WindowCompat.getInsetsController(w, w.decorView).apply {
                hide(WindowInsetsCompat.Type.systemBars())
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
        return state
    }

    fun restore(window: Window, state: SavedSystemBarsState) {
        WindowCompat.getInsetsController(window, window.decorView).apply {
            systemBarsBehavior = state.systemBarsBehavior
            if (state.statusBarVisible) show(WindowInsetsCompat.Type.statusBars())
            if (state.navBarVisible) show(WindowInsetsCompat.Type.navigationBars())
        }
    }
}
