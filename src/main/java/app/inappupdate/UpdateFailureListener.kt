/*
 * Turns a Play services task failure into an optional no-argument callback, discarding the
 * exception.
 */
package app.inappupdate

import com.google.android.gms.tasks.OnFailureListener

class UpdateFailureListener(
    val onFailureCallback: Function0<Unit>?
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        onFailureCallback?.invoke()
    }
}
