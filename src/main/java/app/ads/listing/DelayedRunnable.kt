/*
 * The merged click handler that showStorageFullDialog sets on its OK button as
 * DelayedRunnable(dialogRef, 0). Kind 0 dismisses the dialog held in the ObjectRef.
 */
package app.ads.listing

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

class DelayedRunnable(val target: Any?, val kind: Int) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as Ref.ObjectRef<Dialog>).element.dismiss()
            else -> throw IllegalArgumentException("app.ads.listing.DelayedRunnable kind $kind")
        }
    }
}
