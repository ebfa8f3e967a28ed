/*
 * Provides small view-motion helpers for the paywall screen, each gated by
 * arePaywallLayoutAnimationsEnabled so that a zero system animator scale applies the final state
 * at once. Entrance motion takes two steps: preparePaywallStaggerEntrance parks views faded and
 * shifted down, then runPaywallStaggeredEntrance animates them back with growing delays.
 * fadeOutPaywallViewsThen counts outstanding fades in shared atomic state and routes its callback
 * through runWhenStillVisible, which checks lifecycle and visibility only when the fades finish.
 */
package app.actions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import logging.LoggerRegistry
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object PaywallAnimations {

/** Whether motion is allowed by the system animator duration scale. */
fun arePaywallLayoutAnimationsEnabled(context: Context): Boolean {
    return try {
        // A scale of 0 means animations are switched off system-wide; 1f is the fallback when the
        // setting is absent.
        Settings.Global.getFloat(
            context.contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f,
        ) > 0f
    } catch (e: Throwable) {
        val logger = LoggerRegistry.logger
        logger.tag("IspSDK")
        logger.d("arePaywallLayoutAnimationsEnabled -> ${e.message}")
        // A failed read allows motion rather than suppressing it.
        true
    }
}

fun cancelPaywallEntranceAnimation(view: View) {
    // cancel leaves alpha and translation wherever the animation stopped, so both are forced back
    // to their resting values.
    view.animate().cancel()
    view.alpha = 1f
    view.translationY = 0f
}

// Fades the text out, swaps it, then fades it back in; applies it directly when motion is off or the view is hidden.
fun crossfadePaywallText(
    view: TextView,
    text: String,
    durationMs: Long = 180L,
) {
    val context = view.context
    // Cancelling first drops an earlier crossfade whose end action has not run yet, so its older
    // text is never written after this one.
    view.animate().cancel()
    if (arePaywallLayoutAnimationsEnabled(context) && view.isShown) {
        view.alpha = 1f
        // Each half lasts durationMs / 2 with integer division, so the default 180 gives 90 ms out
        // and 90 ms in.
        view.animate()
            .alpha(0f)
            .setDuration(durationMs / 2L)
            .withEndAction {
                view.text = text
                view.animate()
                    .alpha(1f)
                    .setDuration(durationMs / 2L)
                    .start()
            }
            .start()
        return
    }
    view.text = text
    view.alpha = 1f
}

@JvmStatic
fun fadeInPaywallView(
    view: View,
    durationMs: Long = 200L,
) {
    if (!arePaywallLayoutAnimationsEnabled(view.context)) {
        view.alpha = 1f
        return
    }
    // Alpha is reset to 0 first, so each call replays the fade from transparent even on an already
    // visible view.
    view.alpha = 0f
    view.animate().alpha(1f).setDuration(durationMs).start()
}

/** Staggered card entrance: fade + lift, index-based delay. */
fun preparePaywallStaggerEntrance(
    view: View,
    translationDownPx: Float,
) {
    // Must run before runPaywallStaggeredEntrance, which animates from these values back to alpha
    // 1 and translation 0.
    view.alpha = 0f
    view.translationY = translationDownPx
}

fun runPaywallStaggeredEntrance(
    views: List<View>,
    staggerMs: Long = 90L,
    durationMs: Long = 280L,
): Long {
    if (views.isEmpty()) return 0L
    val interpolator = DecelerateInterpolator()
    views.forEachIndexed { index, v ->
        v.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(durationMs)
            .setStartDelay(index * staggerMs)
            .setInterpolator(interpolator)
            .withStartAction {
                v.animate().setStartDelay(0L).setInterpolator(AccelerateDecelerateInterpolator())
            }
            .withLayer()
            .start()
    }
    // With 4 views, a 90 ms stagger and 280 ms duration, the last view starts at 270 ms, so this
    // returns 550.
    return ((views.size - 1) * staggerMs) + durationMs
}

/** One view of a staggered entrance, delayed by its [index] as runPaywallStaggeredEntrance does. */
fun animatePaywallStaggerEntrance(view: View, index: Int, staggerMs: Long = 90L, durationMs: Long = 280L) {
    view.animate().alpha(1f).translationY(0f).setDuration(durationMs).setStartDelay(index * staggerMs)
        .setInterpolator(DecelerateInterpolator()).start()
}

fun runPaywallCardSelectPress(
    v: View,
    context: Context,
    onSelect: () -> Unit,
) {
    // Selection runs first and regardless of motion settings, so it never depends on the press
    // animation.
    onSelect()
    if (!arePaywallLayoutAnimationsEnabled(context)) {
        return
    }
    v.animate().cancel()
    v.scaleX = 1f
    v.scaleY = 1f
    // Shrinks to 97% over 80 ms, then returns to full size over 120 ms in the end action.
    v.animate()
        .scaleX(0.97f)
        .scaleY(0.97f)
        .setDuration(80L)
        .withEndAction {
            v.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(120L)
                .start()
        }
        .start()
}

// Fades all views out, then runs onAllComplete once every animation has ended or been cancelled,
// provided the owner (if any) is still started and isVisible holds.
fun fadeOutPaywallViewsThen(
    views: List<View>,
    durationMs: Long = 160L,
    owner: LifecycleOwner? = null,
    isVisible: () -> Boolean = { true },
    onAllComplete: () -> Unit,
) {
    // With no views there is nothing to wait for, so the visibility check and callback run
    // immediately.
    if (views.isEmpty()) {
        runWhenStillVisible(owner, isVisible, onAllComplete)
        return
    }
    val firstView = views.first()

    val enabled = arePaywallLayoutAnimationsEnabled(firstView.context)

    if (!enabled) {
        runWhenStillVisible(owner, isVisible, onAllComplete)
        return
    }

    // The callback fires when this count reaches 0, so with three views only the third terminal
    // event triggers it.
    val pending = AtomicInteger(views.size)

    val logger = LoggerRegistry.logger
    logger.tag("IapSdk")
    logger.d("enabled:$enabled, pending:${pending.get()}")

    views.forEach { view ->
        val ended = AtomicBoolean(false)

        // Counts each view once, whether its animation ends or is cancelled.
        fun onTerminal() {
            // The ended flag counts each view once even if it reports both a cancel and an end,
            // which would otherwise decrement twice and fire early.
            if (ended.compareAndSet(false, true) && pending.decrementAndGet() <= 0) {
                runWhenStillVisible(owner, isVisible, onAllComplete)
            }
        }

        view.animate().cancel()
        view.animate()
            .alpha(0f)
            .setDuration(durationMs)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    // The view's animator keeps its listener across later animations, so clearing
                    // it here stops future animations on this view from touching pending.
                    view.animate().setListener(null)
                    onTerminal()
                }

                override fun onAnimationEnd(animation: Animator) {
                    view.animate().setListener(null)
                    onTerminal()
                }
            })
            .start()

        val loopLogger = LoggerRegistry.logger
        loopLogger.tag("IapSdk")
        loopLogger.d("views:$views, forEach")
    }
}

// Fragment overload: the end action is tied to the fragment's view lifecycle.
fun fadeOutPaywallViewsThen(
    fragment: Fragment,
    views: List<View>,
    durationMs: Long = 160L,
    onAllComplete: () -> Unit,
) {
    // isVisible reads the fragment's view when the fades finish, so a view that is gone by then
    // counts as not shown.
    fadeOutPaywallViewsThen(
        views,
        durationMs,
        owner = fragment.viewLifecycleOwner,
        isVisible = { fragment.view?.isShown == true },
        onAllComplete = onAllComplete,
    )
}

// The same for an end action that returns a value (the screens' multi-kind callback classes).
@JvmName("fadeOutPaywallViewsThenAny")
fun fadeOutPaywallViewsThen(
    fragment: Fragment,
    views: List<View>,
    durationMs: Long = 160L,
    onAllComplete: Function0<*>,
) = fadeOutPaywallViewsThen(fragment, views, durationMs) { onAllComplete.invoke() }

private fun runWhenStillVisible(owner: LifecycleOwner?, isVisible: () -> Boolean, action: () -> Unit) {
    // A null owner skips both the lifecycle check and isVisible.
    if (owner == null || shouldRunPaywallMotionEndAction(owner, isVisible())) {
        action()
    }
}

fun shouldRunPaywallMotionEndAction(owner: LifecycleOwner, isShown: Boolean): Boolean {
    // Only a STARTED or RESUMED lifecycle passes.
    return isShown && owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}

// Cancels the animations of the view and all of its descendants.
fun cancelPaywallSubtreeAnimations(view: View) {
    // Depth-first recursion reaches every descendant of a ViewGroup.
    view.animate().cancel()
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            cancelPaywallSubtreeAnimations(view.getChildAt(i))
        }
    }
}
}
