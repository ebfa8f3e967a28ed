/*
 * Runs one of two click actions chosen by actionType: 0 dismisses the Dialog held in an
 * ObjectRef, 1 finishes the reader activity; any other value does nothing.
 */
package app.ads.listing

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.DefaultReaderActivity

class ActionClickListener(
    private val target: Any,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            // If target is not the type its actionType expects, the failure is a
            // ClassCastException at click time, not when the listener is built.
            0 -> ((target as Ref.ObjectRef<*>).element as Dialog).dismiss()
            1 -> (target as DefaultReaderActivity).finish()
            // Other kinds (the SolviTia timer close of another screen) are not built by any live caller.
            else -> Unit
        }
    }
}
