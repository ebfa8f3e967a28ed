/*
 * View binding of the "today" row of the hero-video paywall's trial timeline (only its root is
 * read).
 */
package app.binding

import android.view.View
import androidx.viewbinding.ViewBinding

class TodayStepBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = TodayStepBinding(view)
    }
}
