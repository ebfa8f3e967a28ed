/*
 * Classifies product ids as one-time or subscription purchases by looking for keywords in them.
 * matchesAnyToken checks each keyword against the pieces from normalizeTokens and against the
 * lowercased id with and without separators. The other methods are fixed keyword lists built on
 * it.
 */
package app.iap

import app.premium.ProductType3
import java.util.Locale

/**
 * Token-based product type matching helper.
 */
internal object ProductTypeMatcher {

    /**
     * Matches a run of whitespace, dots, underscores or hyphens, so "a._b" splits into a and b.
     */
    private val separatorPattern = "[\\s._-]+".toRegex()

    /**
     * Returns true when any of [tokens] is one of the normalized tokens of
     * [id], or is contained in the trimmed lowercased id, with or without
     * its separators.
     */
    fun matchesAnyToken(id: String, vararg tokens: String): Boolean {
        val trimmed = id.trim().lowercase(Locale.US)
        if (trimmed.isBlank()) return false

        // Removing all separators lets a keyword match across them. For example,
        // "com.app.Remove_Ads" becomes "comappremoveads", which contains "removeads".
        val joinedSeparators = trimmed.replace(separatorPattern, "")
        val tokenSet = id.normalizeTokens()
        // Tokens are not lowercased, so only lowercase keywords can match. Substring checks let a
        // keyword match anywhere in the id.
        return tokens.any { token ->
            tokenSet.contains(token) || trimmed.contains(token) || joinedSeparators.contains(token)
        }
    }

    /**
     * Returns the [ProductType3] for the given id.
     * In-app-like ids map to INAPP; everything else maps to SUB.
     */
    @JvmStatic
    fun inferProductType(id: String): ProductType3 =
        if (isInAppLike(id)) ProductType3.INAPP else ProductType3.SUB

    /** True for ids that look like one-time in-app products. */
    @JvmStatic
    fun isInAppLike(id: String): Boolean =
        matchesAnyToken(id, "inapp", "onetime", "lifetime", "removeads")

    /** True for ids that look like lifetime purchases. */
    @JvmStatic
    fun isLifetimeLike(id: String): Boolean =
        matchesAnyToken(id, "lifetime", "removeads", "onetime")

    /**
     * Normalizes an id into a set of tokens: the separator-split segments of
     * the trimmed lowercased id, plus the whole id and its variants with
     * each separator removed.
     */
    @JvmStatic
    fun String.normalizeTokens(): Set<String> {
        val trimmed = trim().lowercase(Locale.US)
        if (trimmed.isBlank()) return emptySet()
        // For "pro_year" this gives pro, year, pro_year and proyear. Each replace strips only one
        // kind of separator.
        return trimmed.split(separatorPattern)
            .filter { it.isNotBlank() }
            .toSet() +
                trimmed +
                trimmed.replace("_", "") +
                trimmed.replace("-", "") +
                trimmed.replace(".", "") +
                trimmed.replace(" ", "")
    }
}
