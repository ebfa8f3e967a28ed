/*
 * The pieces PurchaseLauncher's paywall kind (kind 1) hands to FragmentUtils.runWhenCanShow: the
 * caller's callback guarded so it is reached once, the skip task and the show task, and the
 * dismiss tracker it may arm first.
 */
package app.billing5

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import app.paywall6.PaywallCallback
import app.paywall6.PaywallSurface
import app.resources.IapSdk
import java.util.concurrent.atomic.AtomicBoolean

/** Passes the first result to [callback]; later results are dropped. [kind] is kept as given. */
class GuardedCallback(
    @JvmField val kind: Int,
    private val delivered: AtomicBoolean,
    private val callback: (Any?) -> Any?,
) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        if (!delivered.compareAndSet(false, true)) return Unit
        return callback(result)
    }
}

/** runWhenCanShow's cancel task: the paywall can't be shown, so the callback hears `false`. */
class SkipCallback(private val deliver: (Any?) -> Any?, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        deliver(false)
    }
}

/**
 * runWhenCanShow's show task: opens the paywall of [surface] (MAIN when none) on [host]; an
 * AppCompatActivity host reports the outcome to [deliver], any other host only starts the screen
 * and the callback hears `null`.
 */
class ShowPaywallAction(
    private val surface: PaywallSurface?,
    @JvmField val productId: String?,
    private val host: Activity,
    private val deliver: (Any?) -> Any?,
    private val paywallCallback: PaywallCallback?,
    @JvmField val delivered: AtomicBoolean,
) : () -> Unit {
    override fun invoke() {
        val target = surface ?: PaywallSurface.MAIN
        val mode = paywallCallback ?: PaywallCallback.AUTO
        if (host is AppCompatActivity) {
            IapSdk.showPaywall(host, target, mode, onResult = { deliver(it) })
        } else {
            IapSdk.showPaywall(host, target, mode)
            deliver(null)
        }
    }
}

/** The paywall's dismiss hook: this build observes no dismissal, so the handle is the callback itself. */
object DismissTracker {
    @JvmStatic
    fun arm(@Suppress("UNUSED_PARAMETER") application: Application, onDismissed: () -> Any?): Any = onDismissed
}
