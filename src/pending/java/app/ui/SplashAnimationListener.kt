/*
 * Acts on each animation frame, and kind picks both the target's type and the action. Kind 0
 * forwards the animated Int to a LoadingAnimatorHolder callback. Kind 1 moves SplashActivity on
 * once its splash ad is dismissed. Kinds 2, 3, 4 and any other kind show an open-with full-screen
 * ad from the DOCX, PDF, PPT or XLSX splash activity. target is cast per kind, so a wrong pairing
 * throws on the first frame, and every guard is checked again on each frame.
 */
package app.ui

import android.animation.ValueAnimator
import app.ads.AdManager
import app.ads.AdPlacement
import app.config.AdUtils
import app.docx.AppFlags
import app.ppt.PrefsHolder
import app.splash.AdType
import app.splash.ClassRef
import app.splash.DocxAdCallback
import app.splash.PdfAdCallback
import app.splash.PptAdCallback
import com.bumptech.glide.c_2
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForDOCX
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPDF
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPPT
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForXLSX

internal class SplashAnimationListener(
    private val target: Any,
    private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val holder = target as LoadingAnimatorHolder
                // The animated value must be an Int, so the animator must produce ints; with a
                // null callback the frame is skipped.
                holder.onValueChanged?.invoke(animation.animatedValue as Int)
            }
            1 -> {
                val activity = target as SplashActivity
                // Frames that arrive after destruction or after navigation has started are
                // ignored.
                if (activity.isDestroyed || activity.isNavigating) {
                    return
                }
                // Nothing happens until the splash ad has been dismissed.
                if (activity.isSplashAdDismissed) {
                    if (AdUtils.isEnabled("show_inapp_on_splash") && !activity.isOpeningExternalFile) {
                        val animator = activity.progressAnimator
                        // Both kinds of listener are removed first, so later frames of the same
                        // animator do not run this branch again.
                        animator?.removeAllUpdateListeners()
                        val animator2 = activity.progressAnimator
                        animator2?.removeAllListeners()
                        val prefs = PrefsHelper.getInstance(activity)
                        // The counter starts at 1 when unset and alternates: odd counts go
                        // straight on with goToNextActivity(true), even counts load the open ad.
                        // For example, a count of 1 leads to the next activity and stores 2, then
                        // a count of 2 loads the ad and stores 3.
                        var showCount = prefs.prefs.getInt("is_in_app_screen_should_show", 1)
                        if (showCount % 2 == 1) {
                            activity.goToNextActivity(true)
                        } else {
                            activity.loadSplashInterAd(AdType.OPEN_INAPP_ON_APP_OPEN)
                        }
                        showCount += 1
                        val prefs2 = PrefsHelper.getInstance(activity)
                        // Written with apply(), so the next launch reads the incremented count.
                        prefs2.putInt2("is_in_app_screen_should_show", showCount)
                    } else {
                        // With the flag off, or when an external file is being opened, the ad is
                        // loaded and neither the counter nor the listeners are touched.
                        activity.loadSplashInterAd(AdType.OPEN_INAPP_ON_APP_OPEN)
                    }
                }
            }
            2 -> {
                val activity = target as SplashActivityForDOCX
                // The ad is skipped once the activity is gone, after it has come back from an ad,
                // or while AppFlags.docxEnabled is off.
                if (!activity.isDestroyed && !activity.returnedFromAd && AppFlags.docxEnabled) {
                    // The three DocxAdCallback instances differ only in their kind values 0, 1 and
                    // 2, one for each callback slot of showFullScreenAd.
                    AdManager.showFullScreenAd(
                        activity,
                        AdPlacement.INTER_AD_OPEN_WITH,
                        DocxAdCallback(activity, 0),
                        DocxAdCallback(activity, 1),
                        DocxAdCallback(activity, 2)
                    )
                }
            }
            3 -> {
                val activity = target as SplashActivityForPDF
                // Same pattern for PDF, guarded by isAdClosed and AdUtils.pdfEnabled, with
                // PdfAdCallback kinds 0 to 2.
                if (!activity.isDestroyed && !activity.isAdClosed && AdUtils.pdfEnabled) {
                    AdManager.showFullScreenAd(
                        activity,
                        AdPlacement.INTER_AD_OPEN_WITH,
                        PdfAdCallback(activity, 0),
                        PdfAdCallback(activity, 1),
                        PdfAdCallback(activity, 2)
                    )
                }
            }
            4 -> {
                val activity = target as SplashActivityForPPT
                // Same pattern for PPT, guarded by isAdClosed and PrefsHolder.pptEnabled.
                if (!activity.isDestroyed && !activity.isAdClosed && PrefsHolder.pptEnabled) {
                    AdManager.showFullScreenAd(
                        activity,
                        AdPlacement.INTER_AD_OPEN_WITH,
                        PptAdCallback(activity, 0),
                        PptAdCallback(activity, 1),
                        PptAdCallback(activity, 2)
                    )
                }
            }
            else -> {
                val activity = target as SplashActivityForXLSX
                // The fallback for any other kind targets the XLSX activity; its third guard reads
                // c_2.e, and the ClassRef kinds 0 to 2 fill the three callback slots.
                if (!activity.isDestroyed && !activity.isAdClosed && c_2.e) {
                    AdManager.showFullScreenAd(
                        activity,
                        AdPlacement.INTER_AD_OPEN_WITH,
                        ClassRef(activity, 0),
                        ClassRef(activity, 1),
                        ClassRef(activity, 2)
                    )
                }
            }
        }
    }
}
