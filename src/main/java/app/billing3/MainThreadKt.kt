/*
 * Provides a helper that sends work to the Android main thread.
 */
@file:JvmName("MainThreadKt")

package app.billing3

import android.os.Handler
import android.os.Looper

/** Runs [block] on the main looper thread (safe from any caller thread). */
fun runOnMainLooper(block: () -> Unit) {
    // On the main thread the block runs synchronously before the call returns; from any other
    // thread it is queued and runs later.
    if (Looper.myLooper() == Looper.getMainLooper()) block()
    else Handler(Looper.getMainLooper()).post(block)
}
