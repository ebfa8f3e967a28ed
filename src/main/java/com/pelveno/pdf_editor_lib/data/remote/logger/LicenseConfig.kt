package com.pelveno.pdf_editor_lib.data.remote.logger

import android.util.Log

/**
 * The single source of the license / remote-logging configuration for one host integration.
 * Every externally-configured value the logging gate reads lives here.
 *
 * The adopter supplies the configuration as build-time `BuildConfig` fields. The endpoint URL,
 * the certificate pins and the allow-list are stored obfuscated and revealed through
 * [SecretsObfuscation] only here at runtime.
 */
object LicenseConfig {
    /** The stale-decision policy the host chose. Anything other than an explicit "deny" resolves
     *  to [ALLOWLIST]. */
    enum class StalePolicy { ALLOWLIST, DENY }

    /**
     * The generated BuildConfig class, resolved by name at runtime so a missing class or field
     * folds to an empty value.
     */
    private const val BUILD_CONFIG = "com.britevan.pdf_editor_lib.BuildConfig"

    private const val FIELD_ENDPOINT = "LICENSE_ENDPOINT_OBF"
    private const val FIELD_PIN = "LICENSE_PIN_OBF"
    private const val FIELD_ALLOWED_PACKAGES = "ALLOWED_PACKAGES_OBF"
    private const val FIELD_STALE_POLICY = "LICENSE_STALE_POLICY"
    private const val FIELD_REFRESH_HOURS = "LICENSE_REFRESH_HOURS"
    private const val FIELD_GRACE_DAYS = "LICENSE_GRACE_DAYS"

    // Defaults used when the build field is unset or not a number.
    private const val DEFAULT_REFRESH_HOURS = 24L
    private const val DEFAULT_GRACE_DAYS = 7L

    /** Upper bounds for the two offline-window knobs, applied after parsing; values below 1 are
     *  raised to 1. */
    private const val MAX_REFRESH_HOURS = 30L * 24L

    /** A year. */
    private const val MAX_GRACE_DAYS = 365L
    private const val DAY_MILLIS = 24L * 60L * 60L * 1000L
    private const val HOUR_MILLIS = 60L * 60L * 1000L

    private const val TAG = "LicenseConfig"

    /**
     * The license endpoint the adopter compiled in, or `""` when unset. A non-empty value that is
     * NOT an `https://` URL is treated as unset, so remote logging then stays disabled.
     */
    fun endpoint(): String {
        val url = SecretsObfuscation.reveal(buildConfigString(FIELD_ENDPOINT)).trim()
        return when {
            url.isEmpty() -> ""
            !url.startsWith("https://") -> {
                Log.e(TAG, "licence endpoint is not https; treating the remote half as unconfigured")
                ""
            }
            else -> url
        }
    }

    /** The `sha256/` public-key pin set, or empty. */
    fun pins(): List<String> =
        SecretsObfuscation.reveal(buildConfigString(FIELD_PIN)).split(',')
            .map { it.trim() }
            .filter { it.startsWith("sha256/") && it.length > "sha256/".length }

    /** The package names allowed to ship remote logs. */
    fun allowedPackages(): List<String> =
        SecretsObfuscation.reveal(obfuscatedAllowedPackages()).split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }

    private fun obfuscatedAllowedPackages(): String = buildConfigString(FIELD_ALLOWED_PACKAGES)

    /** The configured stale-decision policy — [ALLOWLIST] unless the host explicitly said "deny". */
    fun stalePolicy(): StalePolicy {
        val raw = buildConfigString(FIELD_STALE_POLICY).trim()
        return if (raw.equals("deny", ignoreCase = true)) StalePolicy.DENY else StalePolicy.ALLOWLIST
    }

    /**
     * The refresh cadence in milliseconds, never longer than the grace window. An unset or
     * unparseable value resolves to the default.
     */
    fun refreshIntervalMillis(): Long {
        val hours = boundedLong(FIELD_REFRESH_HOURS, DEFAULT_REFRESH_HOURS, MAX_REFRESH_HOURS)
        return (hours * HOUR_MILLIS).coerceAtMost(graceMillis())
    }

    /** The grace window in days ([DEFAULT_GRACE_DAYS] unless configured). */
    fun graceDays(): Long = boundedLong(FIELD_GRACE_DAYS, DEFAULT_GRACE_DAYS, MAX_GRACE_DAYS)

    /** The grace window in milliseconds. */
    fun graceMillis(): Long = graceDays() * DAY_MILLIS

    /**
     * The allow-list predicate: exact equality OR a wildcard `pkg.*` pattern. A wildcard matches
     * the package itself or a dot-separated subpackage (`pkg.sub`), never a bare-prefix sibling
     * (`pkg.subway`).
     */
    fun isAllowed(appPackage: String, allowed: List<String>): Boolean =
        allowed.any { pattern ->
            when {
                pattern.endsWith(".*") -> {
                    val domain = pattern.dropLast(2)
                    appPackage == domain || appPackage.startsWith("$domain.")
                }
                else -> appPackage == pattern
            }
        }

    private fun buildConfigString(name: String): String =
        runCatching { Class.forName(BUILD_CONFIG).getField(name).get(null) as? String }
            .getOrNull() ?: ""

    private fun boundedLong(name: String, default: Long, max: Long): Long =
        buildConfigString(name).trim().toLongOrNull()
            ?.coerceIn(1L, max) ?: default
}
