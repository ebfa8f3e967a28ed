/*
 * Runs one of three click actions chosen by actionType: 0 dismisses the Dialog held in an
 * ObjectRef, 1 finishes the reader activity, and any other value logs the SolviTiaView's
 * configKey and closes it.
 */
package app.ads.listing

import android.app.Dialog
import android.view.View
import app.solvitia.SolviTiaView
import kotlin.jvm.internal.Ref
import logging.LoggerRegistry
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
            else -> {
                val timerView = target as SolviTiaView
                LoggerRegistry.tag("SolviTiaFlow")
                LoggerRegistry.log("wireClose: close tapped \u2014 configKey='%s'", timerView.configKey)
                timerView.closeFlow()
            }
        }
    }
}
