/*
 * Lets internal callers inspect and drive the licence gate's cache, configuration, server client
 * and publish step directly, outside LicenseGate's spacing check and latch. Methods that take an
 * endpoint build the same package-plus-endpoint binding runPass uses, so they read or write the
 * entry a pass would see.
 */
package com.pelveno.pdf_editor_lib.data.remote.logger

import android.content.Context
import com.pelveno.pdf_editor_lib.InternalPdfEditorApi
import com.pelveno.pdf_editor_lib.PDFEditor
import java.io.File

/**
 * Diagnostic hooks into the licence gate, its cache and its configuration.
 */
@InternalPdfEditorApi
object LicenseGateDiagnostics {

    /** Label returned when no verdict is available. */
    const val VERDICT_NONE = "NONE"
    const val CACHE_ABSENT = "ABSENT"
    const val CACHE_REJECTED = "REJECTED"

    fun cacheFile(context: Context): File = LicenseCache.file(context)
    fun cacheState(context: Context, endpoint: String): String {
        val binding = LicenseCache.binding(context.packageName, endpoint)
        // The cache state is judged against the current clock, and the enum constant's name is
        // returned.
        return LicenseCache.state(context, binding, System.currentTimeMillis()).name
    }
    fun clearCache(context: Context) { LicenseCache.clear(context) }
    fun refreshIntervalMillis(): Long = LicenseConfig.refreshIntervalMillis()
    fun isLicensingDenied(): Boolean = PDFEditor.licensingDenied
    /**
     * Sets the denied flag and notifies listeners without running a pass.
     */
    fun applyDeniedVerdict() { LicenseGate.publish(true) }
    fun configuredEndpoint(): String = LicenseConfig.endpoint()
    fun configuredPinCount(): Int = LicenseConfig.pins().size
    fun graceDays(): Long = LicenseConfig.graceDays()
    fun stalePolicyName(): String = LicenseConfig.stalePolicy().name
    /**
     * Makes a live server request and, unlike runPass, does not write the cache; a null verdict
     * maps to VERDICT_NONE.
     */
    fun probeVerdict(context: Context, endpoint: String): String =
        LicenseClient.requestVerdict(endpoint, LicenseConfig.pins(), context.packageName)?.name ?: VERDICT_NONE
    fun seedDeniedCache(context: Context, endpoint: String, decidedAtMillis: Long) {
        val binding = LicenseCache.binding(context.packageName, endpoint)
        // The caller picks the timestamp, so the entry can be placed inside or outside the refresh
        // and grace windows.
        LicenseCache.write(context, binding, LicenseVerdict.DENIED, decidedAtMillis)
    }
    fun parseServerVerdict(body: String): String = LicenseClient.parseVerdict(body)?.name ?: VERDICT_NONE
}
