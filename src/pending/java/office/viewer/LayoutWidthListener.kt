/*
 * Waits for a laid-out view to gain a positive width, then removes itself so it fires once, clears
 * the DocumentView's layoutListenerAdded flag and posts ViewerTask 6 to the main handler.
 */
package office.viewer

import android.view.View

class LayoutWidthListener(val target: Any, val index: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        if (this.index != 0) {
            throw NullPointerException()
        }
        // Layout passes with zero width keep the listener registered for the next change.
        if (view.width > 0) {
            view.removeOnLayoutChangeListener(this)
            val documentView = target as DocumentView
            documentView.layoutListenerAdded = false
            documentView.mainHandler.post(ViewerTask(documentView, 6))
        }
    }
}
