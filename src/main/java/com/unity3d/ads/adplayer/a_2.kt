/*
 * The touch listener MainActivity sets on its tab pager under this short name (a_2(activity, 2)).
 * Its body is not in the tree, so it lets every touch through to the pager (returns false).
 */
package com.unity3d.ads.adplayer

import android.view.MotionEvent
import android.view.View

class a_2(val target: Any?, val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = false
}
