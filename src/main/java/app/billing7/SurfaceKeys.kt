/*
 * Turns placement strings into short surface keys. An exact, case-sensitive match in the alias
 * table wins, and any other placement is normalised.
 */
package app.billing7

import java.util.Locale

/**
 * Maps placement identifiers to the surface keys used by the RC SDK routing config.
 *
 * Registered placements map to fixed aliases; any other placement becomes a sanitised
 * lowercase token of at most eight characters.
 */
object SurfaceKeys {

    /** Registered placement -> surface-key aliases. */
    private val SURFACE_ALIASES: Map<String, String> = mapOf(
        "splash_onboarding_paywall_screen" to "ob",
        "splash_home_paywall_screen" to "sp",
        "main_paywall_screen" to "main",
        "splash_onboarding_paywall_screen.discount_screen" to "ob_ds",
        "splash_home_paywall_screen.discount_screen" to "sp_ds",
        "main_paywall_screen.discount_screen" to "main_ds",
        "remove_ads" to "rmads",
    )

    /**
     * Stable surface key for [placement]. Returns the registered alias or a
     * sanitised lowercase token derived from [placement]. Total — falls back to
     * `"unknown"` if [placement] normalises to empty (e.g. blank or pure symbols).
     */
    fun toSurfaceKey(placement: String): String {
        // For example, premium-x becomes premium_x, take(8) gives premium_, and the second trim
        // leaves premium. Main_Paywall_Screen misses the alias and becomes main_pay. Placements
        // that share their first eight normalised characters map to the same key.
        return SURFACE_ALIASES[placement] ?: placement
            .lowercase(Locale.ROOT)
            .replace(Regex("[^a-z0-9]+"), "_")
            .trim('_')
            .take(8)
            .trim('_')
            .ifEmpty { "unknown" }
    }
}
