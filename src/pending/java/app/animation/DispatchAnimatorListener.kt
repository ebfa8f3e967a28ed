/*
 * Serves many unrelated animations with one AnimatorListenerAdapter, choosing behavior from an
 * integer code for end, start and cancel events. Each code expects a particular target type, and
 * any event a code does not handle falls through to the adapter's empty default. Code 3 reports
 * both start and end, code 10 runs the same reset on end and on cancel, and code 11 reacts only to
 * cancel.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import androidx.appcompat.widget.ActionBarOverlayLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.focus.FocusRingDrawable
import com.google.android.material.sidesheet.SideSheetBehavior

import app.callback.ExitAction
import app.effects.AnimatedElement
import app.motion.LoopingAnimation

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForDOCX
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPDF
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPPT
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForXLSX

class DispatchAnimatorListener(val target: Any, val code: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (code) {
            0 -> with(target as AnnotationSaver) {
                // Returns the view's vertical translation and the saver's offset to zero together,
                // so both agree once the animation ends.
                view.setTranslationY(0f)
                applyOffset(0f)
            }
            1 -> with(target as ExitAction) {
                finish()
                // Detaches this listener so a reused animator does not call finish again.
                animation.removeListener(this@DispatchAnimatorListener)
            }
            2 -> with(target as SideSheetBehavior<*>) {
                x(5)
                val ref = this.p
                // Layout is requested only when both the reference and its referent are non-null.
                if (ref != null && ref.get() != null) {
                    ref.get()!!.requestLayout()
                }
            }
            3 -> with(target as AnimatedElement) {
                // Iterates over a copy, so callbacks that add or remove callbacks inside onEnd do
                // not change the list being walked.
                callbacks.toList().forEach { it.onEnd(this) }
            }
            4 -> with(target as BottomSheetBehavior<*>) {
                N(5)
                val ref = this.Y
                if (ref != null && ref.get() != null) {
                    ref.get()!!.requestLayout()
                }
            }
            5 -> with(target as LoopingAnimation) {
                // Restarting from the end callback is what makes the animation loop; it stops only
                // when nothing starts the animator again.
                prepareNextCycle()
                animator.start()
            }
            6 -> {
                super.onAnimationEnd(animation)
                with(target as SplashActivityForDOCX) {
                    // The four splash branches share one shape: navigate onward only if the
                    // activity is still alive and its own flag is false, otherwise leave
                    // navigation to whatever path set the flag.
                    if (!isDestroyed && !navigateOnResume) goToNextActivity()
                }
            }
            7 -> {
                super.onAnimationEnd(animation)
                with(target as SplashActivityForPDF) {
                    if (!isDestroyed && !isAdClosed) navigateToNextScreen()
                }
            }
            8 -> {
                super.onAnimationEnd(animation)
                with(target as SplashActivityForPPT) {
                    if (!isDestroyed && !pendingNavigation) navigateToNextScreen()
                }
            }
            9 -> {
                super.onAnimationEnd(animation)
                with(target as SplashActivityForXLSX) {
                    if (!isDestroyed && !adClosed) navigateToNextScreen()
                }
            }
            10 -> with(target as ActionBarOverlayLayout) {
                // Runs on both end and cancel, so the layout's two fields are reset however the
                // animation stops.
                w = null
                j = false
            }
            else -> super.onAnimationEnd(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (code) {
            3 -> with(target as AnimatedElement) {
                callbacks.toList().forEach { it.onStart(this) }
            }
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (code) {
            10 -> with(target as ActionBarOverlayLayout) {
                w = null
                j = false
            }
            11 -> {
                super.onAnimationCancel(animation)
                with(target as FocusRingDrawable) {
                    // Cancel alone sets k to 1f; invalidateSelf then redraws the drawable with
                    // that value.
                    k = 1f
                    invalidateSelf()
                }
            }
            else -> super.onAnimationCancel(animation)
        }
    }
}
