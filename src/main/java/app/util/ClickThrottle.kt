/*
 * Runs a click action unless the previous accepted action ran less than intervalMs ago, so a
 * double tap opens one screen. Callers hold one instance per group of views they guard.
 */
package app.util

import android.os.SystemClock

class ClickThrottle(private val intervalMs: Long) {
    private var lastRunAt = 0L

    /** Runs action at once, or drops it when the last accepted one is younger than intervalMs. */
    fun throttle(action: Runnable) {
        val now = SystemClock.elapsedRealtime()
        if (lastRunAt != 0L && now - lastRunAt < intervalMs) return
        lastRunAt = now
        action.run()
    }

    // The names other callers use for the same step.
    fun execute(action: Runnable) = throttle(action)

    fun run(action: Runnable) = throttle(action)

    fun submit(action: Runnable) = throttle(action)

    fun debounce(action: Runnable) = throttle(action)

    fun post(action: Runnable) = throttle(action)
}
