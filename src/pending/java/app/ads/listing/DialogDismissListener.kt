/*
 * Closes the dialog held in holder.d and finishes a waiting coroutine with an empty string result.
 */
package app.ads.listing

import android.app.Dialog
import android.view.View

import kotlin.coroutines.resume

class DialogDismissListener(
    val holder: vb.s_2,
    val continuation: ym.k_2<String>
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null dialog throws here, before the continuation is resumed.
        val dialog = holder.d as Dialog?
        dialog!!.dismiss()
        // Resume the coroutine with an empty string, then cancel its context
        continuation.resume("")
        un.b0_2.k(continuation.a.context, null)
    }
}
