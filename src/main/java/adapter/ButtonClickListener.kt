/*
 * The intro's two controls: from 0 is Skip, which opens the home screen; from 1 is Next, which
 * turns to the next slide and, on the last one, opens the home screen.
 */
package adapter

import android.content.Intent
import android.view.View
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.IntroActivity.IntroActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

class ButtonClickListener(val context: IntroActivity, val from: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val pager = context.binding.viewPager
        val last = (pager.adapter?.itemCount ?: 0) - 1
        if (from == 1 && pager.currentItem < last) {
            pager.currentItem = pager.currentItem + 1
            return
        }
        context.startActivity(Intent(context, MainActivity::class.java).setAction("InfoIntent"))
        context.finish()
    }
}
