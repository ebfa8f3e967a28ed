/*
 * Routes every frame of a ValueAnimator to one of several targets, picked by the integer action
 * fixed at construction. The target is cast to the type that action expects, so a mismatched pair
 * throws ClassCastException on the first frame. Actions 0 to 8 copy the animated value, a color
 * Int or an alpha Float, into a view or drawable, or use the frame only as a trigger to recompute.
 * Actions 9 to 11 and the fallback branch run against splash activities and, once each activity's
 * checks pass, hand three step actions to AdsManagerX.showInterAd. Any action outside 0 to 11
 * lands in the fallback branch, which expects SplashActivityForXLSX.
 */
package app.actions

import android.animation.ValueAnimator
import android.view.View
import anim.AnimatedDrawable
import anim.UpdateMode
import app.ads.AdsLoadState
import app.billing2.BlockingQuery
import app.popup.PopupHelper
import app.splash.DocxSplashStepAction
import app.splash.PdfSplashStepAction
import app.splash.PptSplashStepAction
import app.splash.XlsxSplashStepAction
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.utility.HandlerResumeX
import com.calnotec.inapp.sdk.ui.components.AmbientGlowView
import com.calnotec.inapp.sdk.ui.components.CustomSwitchView
import indicator.ProgressDrawable
import inputfield.FadingIconHandler
import office.viewer.OfficeView
import overlay.FadeOverlay
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForDOCX
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPDF
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPPT
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForXLSX

class AnimationUpdateHandler(
    val target: Any,
    val action: Int
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Runs once per frame and keeps no state of its own between calls; each frame reads the
     * target's fields again.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (action) {
            0 -> {
                val view = target as AmbientGlowView
                // The animator must produce Int values (built with ofInt or ofArgb); a Float value
                // would throw ClassCastException here.
                val value = animation.animatedValue as Int
                view.setGlowColor(value)
            }

            1 -> {
                val view = target as CustomSwitchView
                // mutate() gives this thumb its own drawable state, so the tint does not spread to
                // other drawables that share the same constant state.
                val background = view.thumb.background.mutate()
                val color = animation.animatedValue as Int
                background.setTint(color)
            }

            2 -> {
                val view = target as View
                // Needs a Float-valued animator, for example ofFloat(0f, 1f).
                view.alpha = animation.animatedValue as Float
            }

            3 -> {
                val drawable = target as ProgressDrawable
                // Progress follows the drawable's own animator, not the one passed in
                val progress = drawable.animator.animatedFraction
                // The linear fraction is mapped through the drawable's interpolator; for example,
                // an interpolator returning t*t turns fraction 0.5 into progress 0.25.
                val newProgress = drawable.interpolator.getInterpolation(progress)
                drawable.state.progress = newProgress
            }

            4 -> {
                val resumeXActivity = target as HandlerResumeX
                // All the work is delegated to the static handler, which receives both the target
                // and this animator.
                HandlerResumeX.handleAnimationUpdate(resumeXActivity, animation)
            }

            5 -> {
                val host = target as AnimatedDrawable
                // A null updateMode is treated as AUTOMATIC, so only an explicit ENABLED takes the
                // invalidate-only path.
                val hostResolved = host.updateMode ?: UpdateMode.AUTOMATIC

                if (hostResolved == UpdateMode.ENABLED) {
                    // Only schedules a redraw; the layer's progress is not changed on this path.
                    host.invalidateSelf()
                } else {
                    // Every mode other than ENABLED pushes the progress animator's current value
                    // into the layer; if the layer is null, the frame does nothing.
                    host.layer?.setProgress(host.progressAnimator.currentValue())
                }
            }

            6 -> {
                val zoomView = target as OfficeView
                // The animated value is ignored; each frame only triggers recomputation of the
                // view's insets.
                zoomView.updateInsets()
            }

            7 -> {
                val iconHandler = target as FadingIconHandler
                val alpha = animation.animatedValue as Float
                iconHandler.iconView.setAlpha(alpha)
            }

            8 -> {
                val holder = target as FadeOverlay
                val alphaFloat = animation.animatedValue as Float
                // The layer takes an integer alpha from 0 to 255, so the float is scaled and
                // truncated, for example 0.5f gives 127; currentAlpha keeps the unscaled float.
                holder.layer.setAlpha((alphaFloat * 255).toInt())
                holder.currentAlpha = alphaFloat
            }

            9 -> {
                val activity = target as SplashActivityForDOCX
                // The ad request is made only while the activity is alive, no navigation is
                // pending and PopupHelper.ready is set; otherwise this frame does nothing.
                if (!activity.isDestroyed && !activity.navigateOnResume &&
                    PopupHelper.ready
                ) {
                    // The step codes differ per splash type (2, 3, 0 here but 1, 2, 3 for PDF), so
                    // each must match its own step action's numbering.
                    AdsManagerX.showInterAd(
                        activity,
                        AdConfigManager.INTER_AD_OPEN_WITH,
                        DocxSplashStepAction(activity, 2),
                        DocxSplashStepAction(activity, 3),
                        null, null, null, null,
                        DocxSplashStepAction(activity, 0)
                    )
                }
            }

            10 -> {
                val activity = target as SplashActivityForPDF
                // Same guard shape, using isAdClosed and AdsLoadState.loaded.
                if (!activity.isDestroyed && !activity.isAdClosed && AdsLoadState.loaded) {
                    AdsManagerX.showInterAd(
                        activity,
                        AdConfigManager.INTER_AD_OPEN_WITH,
                        PdfSplashStepAction(activity, 1),
                        PdfSplashStepAction(activity, 2),
                        null, null, null, null,
                        PdfSplashStepAction(activity, 3)
                    )
                }
            }

            11 -> {
                val activity = target as SplashActivityForPPT
                // Same guard shape, using pendingNavigation and BlockingQuery.enabled.
                if (!activity.isDestroyed && !activity.pendingNavigation &&
                    BlockingQuery.enabled
                ) {
                    AdsManagerX.showInterAd(
                        activity,
                        AdConfigManager.INTER_AD_OPEN_WITH,
                        PptSplashStepAction(activity, 2),
                        PptSplashStepAction(activity, 3),
                        null, null, null, null,
                        PptSplashStepAction(activity, 0)
                    )
                }
            }

            else -> {
                val activity = target as SplashActivityForXLSX
                // Same guard shape, using adClosed and the static flag read on the next line.
                if (!activity.isDestroyed && !activity.adClosed &&
                    com.bumptech.glide.c_2.b
                ) {
                    AdsManagerX.showInterAd(
                        activity,
                        AdConfigManager.INTER_AD_OPEN_WITH,
                        XlsxSplashStepAction(activity, 1),
                        XlsxSplashStepAction(activity, 2),
                        null, null, null, null,
                        XlsxSplashStepAction(activity, 3)
                    )
                }
            }
        }
    }
}
