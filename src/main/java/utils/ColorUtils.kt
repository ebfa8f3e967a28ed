/*
 * View helpers the home list adapters call under this name: setLongClickAction runs the action on
 * a long press and consumes it.
 */
package utils

import android.view.View

object ColorUtils {
    @JvmStatic
    fun setLongClickAction(view: View, action: Function0<*>) {
        view.setOnLongClickListener {
            action()
            true
        }
    }
}
