/*
 * Sets a launch-time allowlist verdict for the host package and then starts the background server
 * check. launchLog calls evaluate, writes PDFEditor.licensingDenied only for an allowed or denied
 * result, and always calls LicenseGate.start, whose later publish may overwrite that value.
 */
package com.pelveno.pdf_editor_lib.data.remote.logger

import android.content.Context
import android.util.Log
import com.pelveno.pdf_editor_lib.PDFEditor

/**
 * Per-launch licence check.
 *
 * The two ends are handled separately:
 *  - **App allowlist** ([LicenseConfig.allowedPackages]): a built-in list of host apps allowed to
 *    use this library. Empty list = no gate, nothing changes.
 *  - **Server verdict** is owned by [LicenseGate] / [LicenseCache]. [launchLog] drives *both*:
 *    it sets the offline allowlist verdict, then hands off to [LicenseGate], whose background
 *    pass consults the cache, contacts the configured endpoint, and writes the verdict on success.
 */
object NativeLogger {

    private const val TAG = "NativeLogger"

    /** Verdict categories returned by [evaluate]. */
    const val RESULT_ALLOWED = 0
    const val RESULT_DENIED = 1
    const val RESULT_NO_CHANGE = -1

    /**
     * Evaluates the app-package allowlist to decide this launch's allowlist verdict.
     * An empty configured allowlist never denies (nothing changes).
     */
    fun evaluate(appPackage: String): Int {
        val config = LicenseConfig
        val allowed = config.allowedPackages()
        if (allowed.isEmpty()) {
            // No packages baked in: the licence gate is not configured, never deny.
            Log.i(TAG, "no package allowlist built in — licence gate not configured, allowing")
            // launchLog's when has no branch for this value, so licensingDenied keeps whatever it
            // held before.
            return RESULT_NO_CHANGE
        }
        // The also call binds only to RESULT_DENIED, so the warning is logged just when the
        // package is denied.
        return if (config.isAllowed(appPackage, allowed)) RESULT_ALLOWED else RESULT_DENIED .also {
            Log.w(TAG, "app_package '$appPackage' not in allowlist; denying")
        }
    }

    /**
     * Applies the allowlist verdict for this app and starts the licence gate.
     */
    fun launchLog(context: Context) {
        when (evaluate(appPackage = context.packageName)) {
            RESULT_ALLOWED -> { PDFEditor.licensingDenied = false }
            RESULT_DENIED -> PDFEditor.licensingDenied = true
        }
        // Started even after a denial, so a server verdict can replace the allowlist verdict; with
        // a stale cache and the ALLOWLIST policy, the allowlist verdict is what remains.
        LicenseGate.start(context)
    }
}
