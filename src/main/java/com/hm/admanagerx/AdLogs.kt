/*
 * Turns ad lifecycle events into one-line Logcat messages, and writes them only while enabled is
 * true. The slot helpers pass a slot name and a fixed phrase straight to emit. The event-keyed log
 * first maps an event name and its details to a phrase, and drops the event when that phrase is
 * null. trackScreens must be called with the Application before shown lines carry an activity
 * name; until then they read "-".
 */
package com.hm.admanagerx

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo

/**
 * Human-readable ad logs, written only while [enabled] is true.
 * One line per ad event: `<slot or ADS>: <what happened>`.
 */
object AdLogs {
    const val TAG = "AdLogs"

    /**
     * Read on every emit, so flipping it affects only later lines; with the default false, nothing
     * is written.
     */
    @JvmStatic
    var enabled = false

    /** Logs an event for a slot, using its name and ad type. */
    fun log(
        event: String, slot: AdConfigManager, vararg details: Pair<String, Any?>,
    ) = log(event, slot.name, slot.adConfig.adType, *details)

    /** Logs an event for an optional slot name; events without a known line are named after the event and its details. */
    @JvmStatic
    fun log(
        event: String, slotName: String?, adType: String?, vararg details: Pair<String, Any?>,
    ) {
        // If two details share a key, the later pair wins, and the remaining values keep their
        // insertion order.
        val data = mapOf(*details)
        // A null phrase ends the call without logging: APP with no detail, APP_OPEN_FLOW with no
        // step, and SDK_INIT unless appLevel is the Boolean true (the string "true" does not
        // count). Unknown events join their non-null values before the spaced, lowercased name, so
        // AD_TIMEOUT with ("ms" to 500, "x" to null) becomes "500 - ad timeout".
        val line = when (event) {
            "WELCOME_BACK" -> "welcome back screen - ${data["step"]}"
            "RELOAD" -> "loading the next ad in advance"
            "SPLASH" -> "splash - ${data["decision"]}" + (data["reason"]?.let { " ($it)" } ?: "")
            "SDK_READY" -> "ads SDK ready"
            "APP" -> data["detail"]?.toString()
            "CMP" -> "consent - ${data["detail"]}"
            "REUSE" -> "showing the ad that is already loaded"
            "REUSE_AND_RELOAD" -> "showing the ad that is already loaded"
            "APP_OPEN_FLOW" -> data["step"]?.toString()
            "SDK_INIT" -> if (data["appLevel"] == true) "ads SDK starting" else null
            "REWARD_EARNED" -> "reward earned (${data["amount"]} ${data["type"]})"
            "REMOTE_CONFIG" -> "remote config ${data["result"]}"
            else -> {
                // other events: name them after the event and keep whatever detail they have
                val name = event.lowercase().replace('_', ' ')
                (data.values.filterNotNull() + listOf(name)).joinToString(" - ")
            }
        } ?: return
        // The enabled check happens inside emit, so the phrase is still built when logging is off.
        emit(slotName, line)
    }

    /** App-level event without a slot. */
    fun app(event: String, vararg details: Pair<String, Any?>) = log(event, null, null, *details)

    fun clicked(slot: AdConfigManager) = emit(slot.name, "clicked")

    /** Logs why a slot was not requested. */
    fun denied(slot: AdConfigManager, reasons: List<String>) =
        emit(slot.name, "not requested - ${reasons.ifEmpty { listOf("unknown") }.joinToString(", ")}")

    /**
     * Reasons are added in a fixed order: premium, offline, remote config, then each extra whose
     * flag is true, in the order given. If nothing applies the list is empty, which denied prints
     * as "unknown".
     */
    internal fun Context.denyReasons(config: AdConfig, vararg extra: Pair<Boolean, String>): List<String> = buildList {
        if (isPremium()) add("premium user")
        if (!isOnline()) add("offline")
        if (!config.isAdShow) add("turned off in remote config")
        extra.forEach { (denied, reason) -> if (denied) add(reason) }
    }

    fun dismissed(slot: AdConfigManager) = emit(slot.name, "closed")

    fun failedToLoad(slot: AdConfigManager, error: LoadAdError) =
        emit(slot.name, "failed to load - ${loadErrorReason(error.code)}")

    fun failedToShow(slot: AdConfigManager, error: AdError) =
        emit(slot.name, "failed to show - ${error.message}")

    fun impression(slot: AdConfigManager) = emit(slot.name, "impression")

    fun loaded(slot: AdConfigManager, info: ResponseInfo?) = emit(slot.name, "loaded")

    fun queued(slot: AdConfigManager) =
        emit(slot.name, "waiting for the ads SDK, will request when it is ready")

    fun requested(slot: AdConfigManager, adUnitId: String, config: AdConfig) = emit(slot.name, "requested")

    fun showCalled(slot: AdConfigManager, isAdLoaded: Boolean) = Unit

    fun showSkipped(slot: AdConfigManager, reason: String) = emit(slot.name, "not shown - $reason")

    fun shown(slot: AdConfigManager) = emit(slot.name, "shown on $currentScreen")

    /**
     * Every line goes out at error level under TAG; a null slot is labelled "ADS", as app-level
     * events are.
     */
    private fun emit(slot: String?, line: String) {
        if (!enabled) return
        Log.e(TAG, "${slot ?: "ADS"}: $line")
    }

    /**
     * Codes not listed here fall through to the raw number, for example "error code 3".
     */
    private fun loadErrorReason(code: Int) = when (code) {
        AdRequest.ERROR_CODE_INTERNAL_ERROR -> "internal error"
        AdRequest.ERROR_CODE_INVALID_REQUEST -> "invalid request (check the ad unit id)"
        AdRequest.ERROR_CODE_NETWORK_ERROR -> "network error"
        AdRequest.ERROR_CODE_NO_FILL -> "no ad available (no fill)"
        8 -> "app id missing" // ERROR_CODE_APP_ID_MISSING
        9 -> "no ad available from any network (no fill)" // ERROR_CODE_MEDIATION_NO_FILL
        else -> "error code $code"
    }

    // Name of the last resumed activity; used as the label on the shown line.
    @Volatile
    var currentScreen = "-"
        /**
         * Only the resume callback below writes this value.
         */
        private set
    private var screensTracked = false

    internal fun trackScreens(application: Application) {
        // Guard so repeated calls register the lifecycle callbacks only once per process.
        if (screensTracked) return
        screensTracked = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) {
                // Updated on every resume, so it holds the class's simple name of the most
                // recently resumed activity.
                currentScreen = activity.javaClass.simpleName
            }

            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }
}
