/*
 * Answers "is the SDK ready" after a delay, from the store connection's ready state.
 */
package readiness

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.flow.StateFlow

class ReadySignalImpl(private val ready: StateFlow<Boolean>) {
    val scheduler: ReadySignalImpl get() = this

    fun awaitReady(delayMs: Long, callback: (Boolean) -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({ callback(ready.value) }, delayMs)
    }
}
