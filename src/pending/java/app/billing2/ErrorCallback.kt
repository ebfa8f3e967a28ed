/*
 * Runs one of four callback actions chosen by `kind`, using `owner` and `payload` as that action's
 * inputs. For kind 0 it completes a FutureCompleter's future from a throwable or from a finished
 * DeferredValue. Kind 1 removes a posted Runnable from a handler, and kind 2 delivers the payload
 * to a ValueSink. Any other kind fails a SessionTask while holding the Connection's monitor. The
 * generic one-argument invoke sends kinds 0 to 2 to the Throwable overload. If the fields do not
 * match the types the kind expects, the casts throw ClassCastException.
 */
package app.billing2

import app.flow.ValueSink
import app.futures.FutureCompleter
import app.jobs.DeferredValue
import app.network.Connection
import app.session.SessionTask
import app.threads.HandlerDispatcher

import java.io.IOException
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Lambda

class ErrorCallback(val kind: Int, val owner: Any?, val payload: Any?) : Function1<Any?, Unit>,
        Lambda<Unit>(1) {
    override fun invoke(p0: Any?) {
        when (kind) {
            // For kinds 0 to 2 the argument must be a Throwable or null; any other object throws
            // ClassCastException here.
            0, 1, 2 -> invoke(p0 as Throwable?)
            else -> {
                // This cast only checks that the argument is an IOException; its value is not used
                // afterwards.
                p0 as IOException
                val completor = payload as SessionTask
                val ref = owner as Connection
                // fail runs inside the Connection's monitor, so other code synchronized on the
                // same Connection cannot run at the same time.
                synchronized(ref) { completor.fail() }
            }
        }
        return
    }

    operator fun invoke(th: Throwable?) {
        when (kind) {
            // In kind 0 a null throwable means success. A CancellationException cancels the future
            // and any other throwable becomes its exception. In each branch the tag and references
            // are cleared only when the delegate accepts the outcome, so they stay set if it was
            // already completed.
            0 -> {
                if (th != null) {
                    if (th is CancellationException) {
                        val action = owner as FutureCompleter
                        // attemptedSetting becomes true even when no future is attached.
                        action.attemptedSetting = true
                        val futureValue = action.future
                        if (futureValue != null) {
                            if (futureValue.delegate.cancel(true)) {
                                action.tag = null
                                action.future = null
                                action.cancellationFuture = null
                            }
                        }
                    } else {
                        val action = owner as FutureCompleter
                        action.attemptedSetting = true
                        val futureValue = action.future
                        if (futureValue != null) {
                            if (futureValue.delegate.setException(th)) {
                                action.tag = null
                                action.future = null
                                action.cancellationFuture = null
                            }
                        }
                    }
                } else {
                    val action = owner as FutureCompleter
                    // The value is read only on the success path, so the DeferredValue must
                    // already be completed by the time this callback runs.
                    val value = (payload as DeferredValue).getCompleted()
                    action.attemptedSetting = true
                    val futureValue = action.future
                    if (futureValue != null) {
                        if (futureValue.delegate.set(value)) {
                            action.tag = null
                            action.future = null
                            action.cancellationFuture = null
                        }
                    }
                }
            }
            // Kind 1 ignores the throwable and only removes the Runnable given as payload from the
            // dispatcher's handler.
            1 -> {
                val handler = owner as HandlerDispatcher
                val message = payload as Runnable
                handler.handler.removeCallbacks(message)
            }
            else -> {
                val sink = owner as ValueSink
                sink.deliver(payload)
            }
        }
    }

}
