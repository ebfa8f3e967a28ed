/*
 * Shows a return-to-app screen that animates a logo and a progress bar while it gets an app open
 * ad, then closes itself. onCreate either shows an ad that is already loaded or requests one and
 * arms a timeout. showAd, finishWelcome, onStop and onDestroy coordinate through the adShowing
 * flag, the shared main-thread handler and the animators list. The handler's pending timers are
 * cleared whenever control moves to a new stage, so at most one stage's fallback stays armed at a
 * time. The app open ad config is a shared object: its loading layout is switched here and
 * restored on destroy.
 */
package pdf.documentreader.pdfreader.documentviewer.appopen

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import app.lifecycle.WelcomeBackAction
import app.lifecycle.WelcomeBackTimeoutTask
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdLogs
import com.hm.admanagerx.AdsManagerX
import app.ads.listing.logFirebaseEvent
import app.helpers.applyEdgeToEdgeInsets
import app.language.BaseLanguageActivity
import app.lifecycle.AppOpenManager
import prefs.AppPrefs
import pdf.documentreader.pdfreader.documentviewer.R

/**
 * Screen shown when the user returns to the app: it plays a short branded animation with a
 * progress bar and shows an app open ad, finishing when the ad closes or fails, or after a
 * fallback timeout.
 */
class WelcomeBackActivity : BaseLanguageActivity() {

    private lateinit var progressBar: ProgressBar
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * Set once showAd has committed to showing; it blocks repeat shows and tells onStop that the
     * ad, not the user, moved the screen to the background.
     */
    private var adShowing = false
    @JvmField var isDismissed = false
    /**
     * Holds every long-running animator so onDestroy can cancel them; the pulsing ones repeat
     * forever otherwise.
     */
    private val animators = mutableListOf<Animator>()

    override fun onCreate(savedInstanceState: Bundle?) {
        val themePrefs = AppPrefs.sharedPrefs
        val themeValue = themePrefs?.getString("CurrentTheme", "3")
        val systemNightMode = resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK
        // A stored "2" forces dark and "1" forces light; any other value, including the default
        // "3", follows the system night mode.
        val isDarkMode = themeValue == "2" || (themeValue != "1" && systemNightMode == android.content.res.Configuration.UI_MODE_NIGHT_YES)
        setTheme(if (isDarkMode) R.style.DarkTheme else R.style.LightTheme)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_back)
        applyEdgeToEdgeInsets(findViewById(R.id.clWelcomeBackRoot))

        // Back presses are ignored while this screen is up.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { /* no-op */ }
        })

        progressBar = findViewById(R.id.pbWelcomeBack)

        val logo = findViewById<View>(R.id.ivWelcomeBackLogo)
        val ring = findViewById<View>(R.id.vWelcomeBackRing)
        val glow = findViewById<View>(R.id.vWelcomeBackGlow)

        // Entrance: brand mark fades/scales in first, then the text and progress reveal softly so
        // the hierarchy reads logo -> headline -> supporting line -> activity cue.
        listOf(logo, ring).forEach { view ->
            view.alpha = 0f
            view.scaleX = 0.8f
            view.scaleY = 0.8f
            view.animate()
                .alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(450)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
        listOf(
            Pair(R.id.tvWelcomeBack, 150L),
            Pair(R.id.tvWelcomeBackSubtitle, 230L),
            Pair(R.id.pbWelcomeBack, 310L),
            Pair(R.id.tvWelcomeBackLoading, 310L)
        ).forEach { (id, delay) ->
            val view = findViewById<View>(id)
            // Captures the alpha set in the layout so a view styled as partly transparent fades
            // back to that value, not to fully opaque.
            val finalAlpha = view.alpha
            view.alpha = 0f
            // Converts 24 dp to pixels, e.g. 72 px at density 3, so the slide distance looks the
            // same on every screen.
            view.translationY = 24f * resources.displayMetrics.density
            view.animate()
                .alpha(finalAlpha)
                .translationY(0f)
                .setStartDelay(delay)
                .setDuration(400)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }

        // Continuous pulsing of the glow and the ring behind the brand mark.
        glow.alpha = 0.6f
        listOf(
            ObjectAnimator.ofFloat(glow, View.SCALE_X, 0.9f, 1.08f),
            ObjectAnimator.ofFloat(glow, View.SCALE_Y, 0.9f, 1.08f),
            ObjectAnimator.ofFloat(glow, View.ALPHA, 0.6f, 1f),
            ObjectAnimator.ofFloat(ring, View.SCALE_X, 1f, 1.06f),
            ObjectAnimator.ofFloat(ring, View.SCALE_Y, 1f, 1.06f)
        ).forEach { animator ->
            animator.duration = 1100
            animator.repeatCount = ValueAnimator.INFINITE
            // REVERSE makes each pulse grow and then shrink, instead of jumping back to the start
            // value.
            animator.repeatMode = ValueAnimator.REVERSE
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
            animators.add(animator)
        }

        // The progress bar fills over the maximum waiting time.
        animateProgress(AppOpenManager.getWelcomeBackMaxMillis())
        logFirebaseEvent("welcome_back_shown", "welcome back screen opened on return to the app")

        val adsManager = AdsManagerX
        val openAdMedia = AdConfigManager.APP_OPEN_AD
        // On this path no timeout is posted here, because showAd arms its own fallback.
        if (adsManager.isOpenAdLoaded(openAdMedia)) {
            logStep("ad already loaded, showing")
            showAd()
            return
        }

        logStep("requesting, waiting up to ${AppOpenManager.getWelcomeBackMaxMillis() / 1000}s")
        val maxStay = AppOpenManager.getWelcomeBackMaxMillis()
        // Ends the screen if no ad is shown in time. If the load fails, the failure callback only
        // logs, so this timer is what closes the screen.
        handler.postDelayed({ finishWelcome() }, maxStay)

        // Shows the visible loading view while the ad loads; showAd and onDestroy change this
        // shared setting again later.
        openAdMedia.adConfig.fullScreenAdLoadingLayout = R.layout.ad_loading_view
        adsManager.loadAppOpenAd(
            context = this,
            mediaConfig = openAdMedia,
            onAdLoaded = {
                logStep("ad loaded, showing")
                showAd()
            },
            onAdLoadFailed = { _ -> logStep("ad load failed, finishing") },
            onAdClosedOrFailed = {}
        )
    }

    /**
     * Polls every 250 ms until the ad is loaded, then shows it; it stops once an ad is showing or
     * the activity is finishing.
     */
    fun checkAdReady() {
        if (adShowing || isFinishing) return
        if (AdsManagerX.isOpenAdLoaded(AdConfigManager.APP_OPEN_AD)) {
            showAd()
        } else {
            handler.postDelayed(WelcomeBackTimeoutTask(this, 1), 250)
        }
    }

    /** Advances the progress bar to its maximum over the given duration (at least 300 ms). */
    private fun animateProgress(durationMs: Long) {
        // Cancels any earlier progress animator so two animators never drive the bar at once; the
        // new one continues from the current value.
        animators.filterIsInstance<ObjectAnimator>()
            .filter { it.target === progressBar }
            .forEach { animator ->
                animator.cancel()
                animators.remove(animator)
            }
        val animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.progress, progressBar.max)
        // The 300 ms floor keeps a zero or tiny loading time from snapping the bar; e.g. progress
        // 40 of 100 with 1000 ms runs 40 to 100 over one second.
        animator.duration = durationMs.coerceAtLeast(300)
        // showAd sets adShowing before calling here, so the final fill decelerates, while the
        // waiting fill stays linear.
        animator.interpolator = if (adShowing) DecelerateInterpolator() else LinearInterpolator()
        animator.start()
        animators.add(animator)
    }

    fun showAd() {
        // Both the already-loaded path and the load callback, as well as the poll, can reach here;
        // the guard makes only the first call show the ad.
        if (adShowing || isFinishing || isDestroyed) return
        adShowing = true
        // Drops the maximum-stay timer and any pending poll before the ad-stage fallback is
        // posted.
        handler.removeCallbacksAndMessages(null)
        val openAdMedia = AdConfigManager.APP_OPEN_AD
        val loadingMin = openAdMedia.adConfig.beforeAdLoadingTimeInMs

        // Use the invisible loading layout while the ad is shown from this screen.
        openAdMedia.adConfig.fullScreenAdLoadingLayout = R.layout.ad_loading_invisible

        // Finish the progress over the ad loading time; fall back to closing 5 s after it.
        animateProgress(loadingMin)
        // With a 2000 ms loading time, the screen closes after 7000 ms if neither ad callback
        // fires and the ad has not shown (a shown ad sets isDismissed and drops this timer).
        handler.postDelayed(WelcomeBackTimeoutTask(this, 0), loadingMin + 5000)

        AdsManagerX.showAppOpenAd(
            activity = this,
            mediaConfig = openAdMedia,
            onAdClosed = {
                logStep("ad closed, finishing")
                finishWelcome()
            },
            onAdFailed = {
                logStep("ad failed, finishing")
                finishWelcome()
            },
            onAdShownSuccess = {
                logStep("ad shown successfully")
                WelcomeBackAction(this, 3).invoke()
            }
        )
    }

    fun finishWelcome() {
        // The ad callbacks and the timers can all fire; this guard makes only the first one finish
        // the activity.
        if (isFinishing) return
        handler.removeCallbacksAndMessages(null)
        finish()
        // Zero resources turn off the exit animation, so the screen vanishes without a transition.
        overridePendingTransition(0, 0)
    }

    override fun onStop() {
        super.onStop()
        // Leaving the app while still waiting for the ad closes this screen.
        if (!adShowing && !isFinishing) {
            logFirebaseEvent("welcome_back_left_app", "user left the app while the welcome back screen waited")
            finishWelcome()
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        animators.forEach { it.cancel() }
        animators.clear()
        // Restores the default loading layout so ads shown later from other screens use the
        // visible loading view again.
        AdConfigManager.APP_OPEN_AD.adConfig.fullScreenAdLoadingLayout = R.layout.ad_loading_view
        super.onDestroy()
    }

    private fun logStep(message: String) {
        // Tags each step with the app open ad config so these entries group with that ad's other
        // logs.
        AdLogs.log("WELCOME_BACK", AdConfigManager.APP_OPEN_AD, Pair("step", message))
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
