/*
 * ForegroundGuard over the process lifecycle: started or resumed counts as foreground.
 */
package app.remoteconfig

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

class ProcessForegroundGuard : ForegroundGuard {
    override fun isForeground(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}
