/*
 * What DialogClickListener3's merge-screen kind hands its action to: MergeSplitActivity's
 * actionHandler, which runs the action on the activity's main thread.
 */
package app.util

import android.app.Activity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

class MergeSplitActionHandler(private val activity: Activity) {
    fun handle(action: Runnable) = activity.runOnUiThread(action)
}

val MergeSplitActivity.actionHandler: MergeSplitActionHandler get() = MergeSplitActionHandler(this)
