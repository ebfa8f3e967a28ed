/*
 * Lets coroutines wait on a gate. Once done is true, await returns at once. Otherwise each caller
 * replaces the stored continuation and, when it is resumed, resumes the one it replaced, so only
 * the latest waiter is reachable directly.
 */
package pager

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SuspendGate : l1.r_2 {
    var done: Boolean = false
    var continuation: Continuation<Unit>? = null

    // Suspends until resumed, then releases the caller that was waiting before.
    suspend fun await() {
        if (done) {
            return
        }
        val previous = continuation
        suspendCoroutine<Unit> { continuation = it }
        previous?.resume(Unit)
    }
}
