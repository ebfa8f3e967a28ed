/*
 * The touch listener MainActivity sets on its tab pager (PagerTouchListener(activity, 2)).
 * Its body is not in the tree, so it lets every touch through to the pager (returns false).
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity

import android.view.MotionEvent
import android.view.View

class PagerTouchListener(val target: Any?, val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = false
}
