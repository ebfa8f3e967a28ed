package offering

import android.util.Log
import com.revenuecat.purchases.Offerings

/**
 * Diagnostic logging for RevenueCat offerings.
 *
 * Logs the available offering ids, the `current` offering id, the placement map parsed from the
 * SDK's `toString()` and what the SDK resolves for known placements. Every logged line is also
 * kept in [OfferingLogBuffer].
 */
internal object OfferingDebug {

    const val TAG = "RcOffering"
    private const val MAX_BUFFER_LINES = 80

    fun emit(priority: Int, message: String) {
        Log.println(priority, TAG, message)

        // Keep only the most recent lines, newest at the end.
        synchronized(OfferingLogBuffer.lock) {
            while (OfferingLogBuffer.lines.size >= MAX_BUFFER_LINES) {
                OfferingLogBuffer.lines.removeFirst()
            }

            OfferingLogBuffer.lines.addLast(message)
        }
    }

    /**
     * Logs an offerings snapshot: available ids, current id, the flat placement map parsed from
     * the SDK's `toString()`, the fallback id, and what [Offerings.getCurrentOfferingForPlacement]
     * resolves for the known placements.
     */
    fun logOfferings(forceFetch: Boolean, triggerByAppSetup: Boolean, offerings: Offerings?) {
        if (offerings == null) {
            emit(
                Log.INFO,
                "offerings fetch force=$forceFetch fromCache=$triggerByAppSetup result=null",
            )
            return
        }

        val available = offerings.all.keys.sorted().joinToString(",")
        val current = offerings.current?.identifier ?: "(none)"
        val raw = offerings.toString()
        val placementsBlock = extractPlacements(raw)
        val placementKeys = parsePlacements(raw).keys.sorted().joinToString(",")
        val fallback = extractFallbackId(raw)
        val targetingRaw = targetingPattern.find(raw)?.groupValues?.get(1)?.trim()

        val targeting = if (targetingRaw == null) {
            "unknown"
        } else if (targetingRaw == "null") {
            "null(rule metadata; use placements map)"
        } else {
            targetingRaw
        }

        // What the SDK resolves for the known placements.
        val mainResolved = offerings.getCurrentOfferingForPlacement("main")?.identifier ?: "(null)"
        val homeResolved = offerings.getCurrentOfferingForPlacement("Home")?.identifier ?: "(null)"

        emit(
            Log.INFO,
            buildString {
                append("offerings fetch force=").append(forceFetch)
                append(" fromCache=").append(triggerByAppSetup)
                append(" current=").append(current)
                append(" available=[").append(available).append("]")
                append(" placements={").append(placementsBlock).append("}")
                append(" placementKeys=[").append(placementKeys).append("]")
                append(" fallback=").append(fallback)
                append(" probe[main]=").append(mainResolved)
                append(" probe[Home]=").append(homeResolved)
                append(" targetingMeta=").append(targeting)
            },
        )
    }

    /** Extracts the trimmed inner text of `offeringIdsByPlacement={...}` from the SDK's toString(), or "". */
    fun extractPlacements(raw: String): String =
        offeringIdsPattern.find(raw)?.groupValues?.get(1)?.trim() ?: ""

    /** Parses the SDK's `offeringIdsByPlacement={...}` inner text into `placement -> offeringIdOrNull`. */
    fun parsePlacements(raw: String): Map<String, String?> {
        val inner = extractPlacements(raw)
        if (inner.isBlank()) return emptyMap()

        return inner
            .split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .mapNotNull { entry ->
                val idx = entry.indexOf('=')
                if (idx <= 0) return@mapNotNull null
                val key = entry.substring(0, idx).trim()
                val value = entry.substring(idx + 1).trim().takeUnless { v -> v == "null" }
                key to value
            }
            .toMap()
    }

    /** Pulls the trimmed `fallbackOfferingId=` value out of the SDK's toString(), or "(unknown)". */
    fun extractFallbackId(raw: String): String =
        fallbackIdPattern.find(raw)?.groupValues?.get(1)?.trim() ?: "(unknown)"

    /**
     * Describes how [placementId] maps in the flat placement map and whether the mapped offering
     * exists in the offerings catalog.
     */
    fun explainPlacement(offerings: Offerings, placementId: String): String {
        val raw = offerings.toString()
        val placements = parsePlacements(raw)
        val mapped = placements[placementId]
        val availableIds = offerings.all.keys
        val reason = when {
            mapped == null && !placements.containsKey(placementId) ->
                "placement '$placementId' not in RC placements map (keys=${placements.keys.sorted()}). " +
                    "Check placement_id spelling against Experiment/Targeting ids in the RC dashboard."
            mapped == null ->
                "placement '$placementId' is in map but mapped offering id is null (no offering / explicit empty)."
            mapped !in availableIds ->
                "placement '$placementId' maps to offering '$mapped' but that id is NOT in " +
                    "offerings catalog available=${availableIds.sorted()}. Experiment/Targeting covered the " +
                    "scope but the offering is missing for this API key (or has no products)."
            else ->
                "placement '$placementId' mapped to '$mapped' which exists but resolve still returned null."
        }

        return reason
    }

    // --- patterns ----------------------------------------------------------------------------

    val offeringIdsPattern = Regex(
        pattern = "offeringIdsByPlacement=\\{([^}]*)\\}",
    )

    val targetingPattern = Regex(
        pattern = "targeting:\\s*(null|Targeting\\([^)]*\\))",
    )

    val fallbackIdPattern = Regex(
        pattern = "fallbackOfferingId=([^,\\s)]+)",
    )
}
