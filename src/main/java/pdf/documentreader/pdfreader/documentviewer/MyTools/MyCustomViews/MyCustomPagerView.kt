/*
 * A ViewPager whose swiping can be switched off. While paging is false, both touch handlers return
 * false without calling the ViewPager code, so no swipe starts and touches go on to other views.
 * setPageScrollEnabled flips the flag.
 */
package pdf.documentreader.pdfreader.documentviewer.MyTools.MyCustomViews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class MyCustomPagerView(context: Context?, attrs: AttributeSet?) : ViewPager(context!!, attrs) {
    private var paging: Boolean = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return paging && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return paging && super.onTouchEvent(ev)
    }

    fun setPageScrollEnabled(enabled: Boolean) {
        paging = enabled
    }

    // The same switch as a property, as the home screen's handlers write it.
    var pageScrollEnabled: Boolean
        get() = paging
        @JvmName("setPageScrollEnabledValue")
        set(value) { paging = value }

}
