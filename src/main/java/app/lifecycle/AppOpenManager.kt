/*
 * Decides when to load and show the app-open ad by tracking the started, resumed and last-resumed
 * activities and the process moving to background and back. onStop sets wasStopped, cancels
 * pending handler work and may start a load. The next onStart clears the flag, snapshots and
 * resets permissionRequested, and posts an AppOpenFlowTask in mode 0 after 100 ms. showOrWaitAd
 * then reposts a check every 250 ms until the ad loads or a remotely configured deadline passes.
 * Flags come from the JSON string app_open_config.
 */
package app.lifecycle

import app.callbacks.DispatchLambda
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdLogs
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.checkInterAdShow
import com.hm.admanagerx.isPremium
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.appopen.WelcomeBackActivity
import java.lang.ref.WeakReference

/**
 * 앱 오픈 광고 플로우 - 프로세스 생명주기와 액티비티 생명주기를 추적한다.
 *
 * - 복귀 시 로딩 화면(WelcomeBackActivity) 표시 옵션 (원격 설정)
 * - 앱 패키지의 화면 위에만 광고 노출
 * - 퍼미션 요청 플로우 (원격 설정)
 * - 복귀 시 광고 로드를 최대 30초까지 대기 (원격 설정, 기본 6초)
 */
object AppOpenManager : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    lateinit var app: MyApplication
    /**
     * These are held weakly so this singleton does not keep an activity alive, and every reader
     * must allow get() to return null.
     */
    var startedActivity: WeakReference<Activity>? = null
    var resumedActivity: WeakReference<Activity>? = null
    // 가장 최근에 화면에 떠 있던(resume) 활동 - [resumedActivity]가 비워진 뒤에도
    // 앱을 벗어날 때 어느 화면이었는지 판단하기 위해 보관
    var lastActivity: WeakReference<Activity>? = null

    /** 앱이 백그라운드로 내려갔는지 - 다음 onStart 에서 복귀 처리에 쓴다. */
    var wasStopped = false
    /**
     * requestPermissionFlow sets this before the app leaves for a permission request. onStop then
     * skips its own load, and onStart hands the value to the task and clears it.
     */
    var permissionRequested = false
    /**
     * The delayed return task and the 250 ms polling share one main-thread handler, so the
     * removeCallbacksAndMessages(null) in onStop cancels both.
     */
    val handler = Handler(Looper.getMainLooper())

    // region 생명주기 콜백

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivity = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = WeakReference(activity)
        // Copied here so the screen the user left can still be found after onActivityPaused clears
        // resumedActivity.
        lastActivity = resumedActivity
    }

    override fun onActivityPaused(activity: Activity) {
        // The identity check makes a pause of some other activity leave the current reference
        // untouched.
        if (resumedActivity?.get() === activity) {
            resumedActivity = null
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only the recorded activity clears the reference; destroying any other activity leaves it
        // as it is.
        if (startedActivity?.get() === activity) {
            startedActivity = null
        }
    }

    // endregion

    // region 라이프사이클 콜백

    override fun onStart(owner: LifecycleOwner) {
        // 백그라운드에 내려갔다가 돌아온 경우에만 통과
        if (!wasStopped) return
        wasStopped = false

        // The value is snapshotted before the reset, so the posted task keeps it even if
        // requestPermissionFlow sets the flag again before the task runs.
        val permissionRequestedSnapshot = permissionRequested
        permissionRequested = false

        // 약간의 딜레이 후 복귀 처리 (모드 0)
        handler.postDelayed(AppOpenFlowTask(permissionRequestedSnapshot, 0), 100)
    }

    override fun onStop(owner: LifecycleOwner) {
        wasStopped = true

        // 보류 중인 지연 표시가 있다면 제거한다.
        handler.removeCallbacksAndMessages(null)

        // 퍼미션 요청 중이면 복귀 시(onStart) 따로 처리한다.
        if (app.isPremium() || permissionRequested) return

        // 광고가 막힌 화면에서 앱을 벗어난 경우 광고를 요청하지 않는다.
        if (isAppOpenBlocked()) {
            logStep("app left from an IAP screen, no request")
            return
        }

        val currentActivity = lastActivity?.get()
        when {
            // 다른 전면 광고가 진행 중이거나, 앱 패키지 밖의 화면(광고 화면)에서 벗어난 경우 요청하지 않는다
            app.checkInterAdShow()
                    || (currentActivity != null
                    && !currentActivity.javaClass.name.startsWith("pdf.documentreader.pdfreader.documentviewer.", false)) -> {
                logStep("app left while a full-screen ad was showing, no request")
            }

            // 복귀 시 로딩 화면 플로우 - 지금은 요청하지 않는다
            getConfigFlag("app_open_welcome_back", false) -> {
                logStep("app left: welcome-back flow, no request now")
            }

            // 기본 플로우
            else -> {
                logStep("app left: default flow, requesting")
                loadAd()
            }
        }
    }

    // endregion

    // region Flow

    /**
     * 원격 설정 app_open_permission_flow 가 켜져 있으면 퍼미션 요청 전에 광고 로드를 시작하고,
     * 복귀 시(onStart) 퍼미션 플로우로 처리되도록 표시한다.
     */
    fun requestPermissionFlow() {
        if (!getConfigFlag("app_open_permission_flow", true)) return
        if (app.isPremium() || isAppOpenBlocked()) return
        logStep("permission flow: requesting")
        permissionRequested = true
        loadAd()
    }

    /** 원격 설정(app_open_config) 에 정의된 플래그 값 조회 (기본값 지원) */
    fun getConfigFlag(key: String, default: Boolean): Boolean {
        // Accepts a JSON boolean or the exact strings "true" and "false". For example, "true"
        // gives true, but "TRUE", "yes", numbers or a missing key give the default.
        val config = getConfig() ?: return default
        return when (val value = config.opt(key)) {
            is Boolean -> value
            is String -> value.toBooleanStrictOrNull() ?: default
            else -> default
        }
    }

    /** 원격 설정(app_open_config) 조회 */
    fun getConfig(): JSONObject? {
        val rc = FirebaseRemoteConfig.getInstance().getValue("app_open_config")
        // With no value (static source), no JSON is parsed and every flag and the wait time fall back to their
        // defaults.
        if (rc.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return null
        // Malformed JSON yields null instead of throwing, so callers fall back to their defaults.
        return runCatching { JSONObject(rc.asString()) }.getOrNull()
    }

    // endregion

    // region Ad Flow

    /** 마지막으로 떠 있던 화면에서 앱 오픈 광고가 막혀 있는지 확인한다. */
    fun isAppOpenBlocked(): Boolean {
        // With no recorded activity still alive, the ad counts as not blocked.
        val currentActivity = lastActivity?.get() ?: return false
        return AdsManagerX.isAppOpenBlockedOn.invoke(currentActivity)
    }

    /** 앱 패키지에 속하고, 광고가 막히지 않았으며, 환영 화면이 아닌 화면만 대상이다. */
    fun isEligibleActivity(activity: Activity): Boolean {
        // 이미 종료 중이거나 파괴된 액티비티는 대상이 아니다
        if (activity.isFinishing || activity.isDestroyed) return false
        val className = activity.javaClass.name
        return className.startsWith("pdf.documentreader.pdfreader.documentviewer.", false)
                && !AdsManagerX.isAppOpenBlockedOn.invoke(activity)
                && activity !is WelcomeBackActivity
    }

    fun loadAd() {
        // A loaded ad is reused, so repeated calls from onStop, requestPermissionFlow and
        // showOrWaitAd start at most one load while the ad stays loaded.
        if (AdsManagerX.isOpenAdLoaded(AdConfigManager.APP_OPEN_AD)) {
            logStep("already loaded, no new request")
        }
        else
        {
            val listener = LifecycleHost()
            // The layout is set on the shared APP_OPEN_AD config before each load, and
            // showWhenLoaded sets it again before each show.
            AdConfigManager.APP_OPEN_AD.adConfig.fullScreenAdLoadingLayout = R.layout.ad_loading_view
            AdsManagerX.loadAppOpenAd(
                listener,
                AdConfigManager.APP_OPEN_AD,
                LifecycleDestroyAction(listener, 0),
                DispatchLambda(listener, 15),
                LifecycleDestroyAction(listener, 1)
            )
        }
    }

    /**
     * 광고가 미리 로드돼 있으면 바로 띄우고, 아직이면 로드를 요청한 뒤
     * app_open_welcome_back_max_time 초 동안 250ms 간격으로 로드 여부를 확인한다.
     */
    fun showOrWaitAd() {
        val startedAt = SystemClock.uptimeMillis()
        // The deadline is fixed once. With the default of 6 s at an uptime of 10 000 ms, polling
        // stops at 16 000 ms.
        val deadline = startedAt + getWelcomeBackMaxMillis()
        if (!AdsManagerX.isOpenAdLoaded(AdConfigManager.APP_OPEN_AD)) {
            logStep("not loaded yet, waiting up to ${getWelcomeBackMaxMillis() / 1000}s")
            loadAd()
        }
        showWhenLoaded(deadline)
    }

    @JvmStatic
    fun showWhenLoaded(deadline: Long) {
        // Only the resumed activity is used here, so while nothing is resumed the check keeps
        // reposting until the deadline.
        val activity = resumedActivity?.get()
        // 인터스티셜/리워드 광고가 시작됐으면 앱 오픈 광고를 버린다
        if (app.checkInterAdShow()) {
            logStep("an interstitial / rewarded ad started, app-open ad dropped")
            return
        }

        if (activity != null && AdsManagerX.isOpenAdLoaded(AdConfigManager.APP_OPEN_AD)) {
            // A loaded ad over a screen that is not an AppCompatActivity or is not eligible is logged and polling
            // stops, and the ad is left loaded.
            if (activity is AppCompatActivity && isEligibleActivity(activity)) {
                logStep("showing over ${activity.javaClass.simpleName}")
                AdConfigManager.APP_OPEN_AD.adConfig.fullScreenAdLoadingLayout = R.layout.ad_loading_view
                AdsManagerX.showAppOpenAd(activity, AdConfigManager.APP_OPEN_AD)
            } else {
                logStep("loaded, but not shown over ${activity.javaClass.simpleName}")
            }
            return
        }
        // The deadline is checked after the loaded check, so an ad that finishes loading exactly
        // at the deadline is still shown.
        if (SystemClock.uptimeMillis() >= deadline) {
            logStep("not loaded in time, nothing shown")
            return
        }
        // 250ms 뒤 다시 확인
        handler.postDelayed(WatchdogTask(deadline, 0), 250)
    }

    // endregion

    // region Logging

    fun logStep(step: String) = AdLogs.log("APP_OPEN_FLOW", AdConfigManager.APP_OPEN_AD, "step" to step)

    // endregion

    /** 로딩 화면(WelcomeBackActivity)에서 광고를 기다릴 최대 시간(ms) - 원격 설정, 기본 6초(1~30) */
    fun getWelcomeBackMaxMillis(): Long {
        // A number or numeric string from 1 to 30 is used, and anything else gives 6. For example,
        // "12" gives 12000 ms, while 45, 0 or a missing key give 6000 ms. A JSON number such as
        // 7.9 is truncated to 7.
        val seconds = when (val value = getConfig()?.opt("app_open_welcome_back_max_time")) {
            is Number -> value.toLong()
            is String -> value.toLongOrNull()
            else -> null
        }?.takeIf { it in 1..30 } ?: 6L
        return seconds * 1000
    }
}
