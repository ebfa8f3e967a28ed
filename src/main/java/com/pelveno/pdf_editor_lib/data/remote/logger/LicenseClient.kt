package com.pelveno.pdf_editor_lib.data.remote.logger

import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * The networking code of the licence check: one POST to the adopting app's own server for a
 * licence decision.
 *
 *  - HTTPS only: an endpoint that is not a valid `https` URL is never called.
 *  - Certificate pinning: configured `sha256/` public-key pins are applied with OkHttp's
 *    [CertificatePinner]; without pins the call trusts the system CA store and logs a warning.
 *  - The request body carries only the log field and the app package.
 *  - A transport failure, a non-2xx status or a body without a verdict all return `null`.
 */
object LicenseClient {
    private const val TAG = "LicenseClient"

    private const val CONNECT_TIMEOUT_SECONDS = 10L
    private const val READ_TIMEOUT_SECONDS = 10L
    private const val CALL_TIMEOUT_SECONDS = 25L

    private const val MAX_RESPONSE_BYTES = 64L * 1024L

    private val JSON = "application/json; charset=utf-8".toMediaType()
    private const val DENIED_MARKER = "DENIED_BY_SERVER"

    /** The HTTP client, built lazily once and reused. */
    @Volatile
    private var client: OkHttpClient? = null

    private fun httpClient(host: String, pins: List<String>): OkHttpClient =
        client ?: synchronized(this) {
            // Pins the licence server's public keys when configured; without pins the call falls
            // back to system-CA trust with a loud warning.
            client ?: OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .callTimeout(CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .apply {
                    if (pins.isEmpty()) {
                        Log.w(TAG, "no public-key pin configured; the licence call trusts the system CA store and a host-installed CA can forge the verdict")
                    } else {
                        certificatePinner(
                            CertificatePinner.Builder()
                                .apply { pins.forEach { add(host, it) } }
                                .build(),
                        )
                    }
                }
                .build()
                .also { client = it }
        }

    /**
     * Interpret the server's answer: the `DENIED_BY_SERVER` marker, `"denied": true` or
     * `"allowed": false` is DENIED; `"denied": false` or `"allowed": true` is ALLOWED; an
     * unparseable body or one without either field gives no verdict (`null`).
     */
    fun parseVerdict(payload: String): LicenseVerdict? {
        if (payload.contains(DENIED_MARKER)) return LicenseVerdict.DENIED
        val root = runCatching { JSONObject(payload) }.getOrNull()
        if (root == null) {
            Log.w(TAG, "licence server answered an unparseable body; no verdict")
            return null
        }
        return when {
            root.has("denied") -> root.optBoolean("denied", false).let {
                if (it) LicenseVerdict.DENIED else LicenseVerdict.ALLOWED
            }
            root.has("allowed") -> root.optBoolean("allowed", false).let {
                if (it) LicenseVerdict.ALLOWED else LicenseVerdict.DENIED
            }
            else -> null.also { Log.w(TAG, "licence server answered no verdict field; no verdict") }
        }
    }

    /** A fresh decision, or null on any error, non-2xx status, or body without a verdict. */
    @Throws(JSONException::class)
    fun requestVerdict(endpoint: String, pins: List<String>, appPackage: String): LicenseVerdict? {
        val url = endpoint.toHttpUrlOrNull()
        if (url == null || url.scheme != "https") {
            Log.e(TAG, "licence endpoint is not a valid https URL; skipping API call")
            return null
        }
        val host = url.host
        val body = JSONObject().put("log", "").put("app_package", appPackage).toString()
        Log.i(TAG, "run_log: POST -> $host${url.encodedPath}")
        val request = Request.Builder()
            .url(url)
            .header("Content-Type", "application/json")
            .post(body.toRequestBody(JSON))
            .build()
        return runCatching {
            httpClient(host, pins).newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    Log.w(TAG, "licence server answered HTTP ${response.code}; no verdict")
                    null
                } else {
                    parseVerdict(response.body!!.string())
                }
            }
        }.onFailure {
            Log.w(TAG, "licence call failed: ${it.javaClass.simpleName}")
        }.getOrNull()
    }
}
