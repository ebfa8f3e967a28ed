/*
 * The one toast a screen keeps on show: show() replaces it, cancel() takes it down (the file opener
 * cancels it before opening the next file).
 */
package app.ui

import android.widget.Toast

object ToastHelper {
    private var current: Toast? = null

    @JvmStatic
    fun show(toast: Toast) {
        current?.cancel()
        current = toast
        toast.show()
    }

    @JvmStatic
    fun cancel() {
        current?.cancel()
        current = null
    }
}
