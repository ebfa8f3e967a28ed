/*
 * Ties an Animator to a lifecycle: when the owner is destroyed, it cancels whatever animator is
 * set, clears the reference and unregisters itself.
 */
package app.actions

import android.animation.Animator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AnimatorLifecycleObserver(
    private val lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {
    /**
     * Set after registration; null means there is nothing to cancel.
     */
    var animator: Animator? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /**
     * Removal goes through the constructor's owner, not the callback's.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        animator?.cancel()
        animator = null
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
