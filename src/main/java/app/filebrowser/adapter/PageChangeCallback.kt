/*
 * Follows the intro pager: on the last slide Next ends the intro, so Skip is hidden there.
 */
package app.filebrowser.adapter

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.IntroActivity.IntroActivity

class PageChangeCallback(val activity: IntroActivity, var currentPage: Int) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        currentPage = position
        val last = (activity.binding.viewPager.adapter?.itemCount ?: 0) - 1
        activity.binding.skipTv.visibility = if (position >= last) View.INVISIBLE else View.VISIBLE
    }
}
