/*
 * Bolds a tab's label when the tab is selected and restores normal weight when it is unselected,
 * with mode choosing how the label is found. Mode 0 restyles every direct TextView child at once.
 * Any other mode restyles only the first one, posted to run later on the view's queue. Reselection
 * does nothing in either mode.
 */
package app.ui2

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.view.iterator
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener

class TabStyleListener(val mode: Int) : OnTabSelectedListener {

    companion object {
        @JvmStatic
        fun setTabTextStyle(tab: Tab, style: Int) {
            // Only direct children of the tab view are searched; if none is a TextView, nothing is
            // restyled.
            val textView = tab.view.iterator().asSequence().find { it is TextView } as? TextView
            // Passing a null typeface makes TextView use the default family in the requested
            // style.
            textView?.post { textView.setTypeface(null, style) }
        }
    }

    override fun onTabSelected(tab: Tab?) {
        when (mode) {
            // A null tab throws here in mode 0, while other modes ignore it.
            0 -> { for (i in 0 until tab!!.view.childCount) { val child = tab.view.getChildAt(i); if (child is TextView) child.setTypeface(null, Typeface.BOLD) } }
            else -> tab?.let { setTabTextStyle(it, Typeface.BOLD) }
        }
    }

    override fun onTabUnselected(tab: Tab) {
        when (mode) {
            0 -> { for (i in 0 until tab.view.childCount) { val child = tab.view.getChildAt(i); if (child is TextView) child.setTypeface(null, Typeface.NORMAL) } }
            else -> setTabTextStyle(tab, Typeface.NORMAL)
        }
    }

    override fun onTabReselected(tab: Tab?) {
        when (mode) {
            0 -> { }
            else -> { }
        }
    }
}
