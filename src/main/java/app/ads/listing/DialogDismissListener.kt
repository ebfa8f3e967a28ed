/*
 * Closes the dialog held in holder.state and finishes a waiting coroutine with an empty string result.
 */
package app.ads.listing

import android.app.Dialog
import android.view.View

import kotlin.coroutines.resume
import kotlinx.coroutines.cancel

class DialogDismissListener(
    val holder: app.security.MergeRegistry,
    val continuation: kotlin.coroutines.Continuation<String?>
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null dialog throws here, before the continuation is resumed.
        val dialog = holder.state as Dialog?
        dialog!!.dismiss()
        // Resume the coroutine with an empty string, then cancel its context
        continuation.resume("")
        continuation.context.cancel(null)
    }
}
