/*
 * Resolves which store product ids a paywall surface offers, preselects, or uses for discount,
 * compare and popup slots, reading only the ConfigModel passed in. Surface-based methods fetch the
 * screen config through ScreenConfigResolver.screenConfigFor and clean its plan list with
 * dedupePlanEntries. They then either walk fixed field priorities or hand a plan key to
 * pickDefaultPlanId. normalizePlanKey turns numbers, PlanType values and strings into that key,
 * and pickDefaultPlanId matches it against kinds that PlanKindInferrer infers from each id. No
 * state is kept between calls, so they may come in any order.
 */
package app.iap

import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.PlanIdEntry
import com.calnotec.inapp.sdk.data.model.PlanType
import com.calnotec.inapp.sdk.data.model.VariantConfig
import app.paywall6.PaywallSurface

/**
 * Pure plan-id resolution. All inputs explicit; no SDK state.
 *
 * The app side passes a [ConfigModel] snapshot when it wants screen or
 * popup product IDs resolved from its in-memory config.
 */
object PlanResolver {

    /**
     * Maps an integer variant override (0=weekly, 1=monthly, 3=lifetime,
     * anything else annual), a [PlanType], or the string keys
     * ("weekly" / "monthly" / "annual" / "yearly" / "lifetime") onto the
     * string keys used by [pickDefaultPlanId].
     */
    fun normalizePlanKey(raw: Any?): String? {
        // Null gives null, so resolveProductId falls back to the annual key.
        if (raw == null) return null
        if (raw is PlanType) return raw.toKey()
        if (raw is String) {
            // Matching ignores case, so "Yearly" gives "yearly", which pickDefaultPlanId treats
            // like "annual". Any other string gives null, including a digit string such as "1",
            // because strings never reach the number branch below.
            return when (raw.lowercase()) {
                "weekly" -> "weekly"
                "monthly" -> "monthly"
                "annual" -> "annual"
                "yearly" -> "yearly"
                "lifetime" -> "lifetime"
                else -> null
            }
        }
        if (raw is Number) {
            // Numbers are truncated with toInt, so 1.9 gives monthly. The value 2, negative values
            // and every other unlisted value fall to annual.
            return when (raw.toInt()) {
                0 -> "weekly"
                1 -> "monthly"
                3 -> "lifetime"
                else -> "annual"
            }
        }
        // Any other type, such as a Boolean, has no plan key.
        return null
    }

    /**
     * Pure helper: picks one plan id from `planIds` according to the
     * variant-selected key, with annual fallback for weekly and monthly
     * and the first valid id as last resort.
     */
    fun pickDefaultPlanId(key: String, planIds: List<PlanIdEntry>): String {
        // Blank ids are dropped but not trimmed here, and when none are left the empty string is
        // returned rather than null.
        val valid = planIds.filter { it.id.isNotBlank() }
        if (valid.isEmpty()) return ""
        val firstId = valid.first().id
        // Weekly and monthly fall back to the first annual-inferred id before the first valid id.
        // For example, key "weekly" with ids inferred as monthly then annual yields the annual
        // one. Unknown keys go straight to the first valid id.
        return when (key) {
            "weekly" -> findFirstOfKind(valid, PlanKind.WEEKLY)
                ?: findFirstOfKind(valid, PlanKind.ANNUAL)
                ?: firstId

            "monthly" -> findFirstOfKind(valid, PlanKind.MONTHLY)
                ?: findFirstOfKind(valid, PlanKind.ANNUAL)
                ?: firstId

            "annual", "yearly" -> findFirstOfKind(valid, PlanKind.ANNUAL) ?: firstId

            "lifetime" -> findFirstOfKind(valid, PlanKind.LIFETIME) ?: firstId

            else -> firstId
        }
    }

    /**
     * Returns the earliest entry in list order whose id PlanKindInferrer classifies as kind, or
     * null when none does.
     */
    private fun findFirstOfKind(entries: List<PlanIdEntry>, kind: PlanKind): String? =
        entries.firstOrNull { PlanKindInferrer.inferPlanKind(it.id) == kind }?.id

    /** App-resolver subset: intersect → anchor → fallback. */
    @JvmStatic
    fun resolveDefaultSelectedProductIdAllowing(
        planIds: List<PlanIdEntry>,
        resolvedPlanIds: Iterable<String>,
    ): String? {
        // Deduplicating first makes ids compare in trimmed form and merges highlight flags from
        // duplicates.
        val valid = planIds.dedupePlanEntries()

        // Allowed ids are trimmed, blank ones are dropped and repeats are removed, keeping
        // first-seen order.
        val allowed = resolvedPlanIds
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()
        // No allowed id means no selection, even when planIds is not empty.
        if (allowed.isEmpty()) return null

        val allowedSet = allowed.toSet()
        val resolvedEntries = valid.filter { it.id.isNotBlank() && it.id in allowedSet }
        // When no configured plan is allowed, the first allowed id is returned even though planIds
        // lacks it. For example, planIds [a, b] with allowed [c] give c.
        if (resolvedEntries.isEmpty()) return allowed.first()
        // A highlighted allowed entry wins; otherwise the first allowed entry in planIds order is
        // used. For example, planIds [a, b highlighted] with allowed [" c ", "b"] give b.
        return resolvedEntries.firstOrNull { it.highlight }?.id
            ?.takeIf { it in allowedSet }
            ?: resolvedEntries.first().id
    }

    /**
     * Returns the id of the plan that should be **default-selected** on this
     * surface.
     */
    @JvmStatic
    fun resolveDefaultSelectedProductIdForSurface(
        surface: PaywallSurface,
        config: ConfigModel?,
    ): String? {
        // A surface with no screen config has no default.
        val screen = ScreenConfigResolver.screenConfigFor(surface, config) ?: return null
        val valid = screen.planIds.dedupePlanEntries()
        // Every deduplicated id is allowed, so the result is the first highlighted plan, else the
        // first plan. It is null when the screen lists no non-blank id.
        return resolveDefaultSelectedProductIdAllowing(
            planIds = valid,
            resolvedPlanIds = valid.map { it.id },
        )
    }

    /**
     * Drops entries with a blank id and merges duplicates (by trimmed id),
     * keeping the first entry's order and combining highlight and type.
     */
    internal fun List<PlanIdEntry>.dedupePlanEntries(): List<PlanIdEntry> {
        // LinkedHashMap keeps first-insertion order, and overwriting an existing key does not move
        // it, so merged duplicates stay where they first appeared.
        val seen = LinkedHashMap<String, PlanIdEntry>()
        forEach { entry ->
            val id = entry.id.trim()
            if (id.isEmpty()) return@forEach
            val existing = seen[id]
            if (existing == null) {
                // The first occurrence is stored with its trimmed id.
                seen[id] = entry.copy(id = id)
            } else {
                // Later duplicates only add to the kept entry: highlight is ORed, and their type
                // is used only when the kept type is null. For example, [" a ", "b", "a"
                // highlighted] gives [a highlighted, b].
                seen[id] = existing.copy(
                    highlight = existing.highlight || entry.highlight,
                    type = existing.type ?: entry.type,
                )
            }
        }
        return seen.values.toList()
    }

    /**
     * Per-surface compare plan id. Priority: `discountPopup.comparePlanId` →
     * `discountScreen.comparePlanId`.
     */
    @JvmStatic
    fun resolveDiscountComparePlanId(
        surface: PaywallSurface?,
        config: ConfigModel?,
    ): String? {
        // Without a surface there is no screen to read.
        if (surface == null) return null
        val screen = ScreenConfigResolver.screenConfigFor(surface, config)
        // The popup compare id takes priority here, the reverse of
        // resolveDiscountScreenComparePlanId, and blank values count as absent.
        screen?.discountPopup?.comparePlanId
            ?.takeIf { it.isNotBlank() }
            ?.let { return it }
        screen?.discountScreen?.comparePlanId
            ?.takeIf { it.isNotBlank() }
            ?.let { return it }
        return null
    }

    /**
     * Per-surface discount product id: top priority is
     * `discountScreen.planId`, fallback is `discountPopup.planId`.
     */
    @JvmStatic
    fun resolveDiscountProductId(
        surface: PaywallSurface,
        config: ConfigModel?,
    ): String? {
        val screen = ScreenConfigResolver.screenConfigFor(surface, config) ?: return null
        // The screen plan id is checked before the popup one, the reverse of
        // resolvePopupProductId.
        screen.discountScreen?.planId?.takeIf { it.isNotBlank() }?.let { return it }
        screen.discountPopup?.planId?.takeIf { it.isNotBlank() }?.let { return it }
        return null
    }

    /**
     * Per-surface compare plan id for the discount screen.
     * Priority: `discountScreen.comparePlanId` → `discountPopup.comparePlanId`.
     */
    @JvmStatic
    fun resolveDiscountScreenComparePlanId(
        surface: PaywallSurface?,
        config: ConfigModel?,
    ): String? {
        if (surface == null) return null
        val screen = ScreenConfigResolver.screenConfigFor(surface, config)
        // The screen compare id comes first, the reverse of resolveDiscountComparePlanId.
        screen?.discountScreen?.comparePlanId
            ?.takeIf { it.isNotBlank() }
            ?.let { return it }
        screen?.discountPopup?.comparePlanId
            ?.takeIf { it.isNotBlank() }
            ?.let { return it }
        return null
    }

    /**
     * Per-popup product id (DiscountPopup or RemoveAds).
     */
    @JvmStatic
    fun resolvePopupProductId(
        surfaceName: String,
        surface: PaywallSurface?,
        config: ConfigModel?,
    ): String? {
        // The name remove_ads is answered from the config's removeAdsPopup alone, ignoring
        // surface. The result is null when that plan id is blank or missing.
        if (surfaceName == "remove_ads") {
            return config?.removeAdsPopup?.planId
                ?.takeIf { it.isNotBlank() }
        }
        if (surface == null) return null
        val screen = ScreenConfigResolver.screenConfigFor(surface, config)
        // For any other name, the discount popup plan id wins over the discount screen one.
        screen?.discountPopup?.planId?.takeIf { it.isNotBlank() }?.let { return it }
        screen?.discountScreen?.planId?.takeIf { it.isNotBlank() }?.let { return it }
        return null
    }

    /**
     * Resolve the effective plan id for [surface].
     *
     * Priority:
     *   1. `variantConfig.overrideProductId` if non-blank: a plan key picks
     *      from the screen's plans, any other value is used verbatim.
     *   2. ConfigModel-derived default for [normalizedPlanType], annual if
     *      it maps to no plan key.
     */
    @JvmStatic
    fun resolveProductId(
        surface: PaywallSurface,
        config: ConfigModel?,
        variantConfig: VariantConfig?,
        normalizedPlanType: Any?,
    ): String {
        val screen = ScreenConfigResolver.screenConfigFor(surface, config)
        val entries = screen?.planIds.orEmpty().dedupePlanEntries()
        // A screen with no usable plans returns the empty string, even when an override is set.
        if (entries.isEmpty()) return EMPTY

        val overrideProductId = variantConfig?.overrideProductId
        // A blank override is treated as absent.
        if (overrideProductId != null && overrideProductId.isNotBlank()) {
            // An override that is a plan key, such as "Lifetime", picks from the screen's plans.
            // Any other value, such as a store id, is returned untrimmed and may not be among the
            // screen's plans.
            val planKey = normalizePlanKey(overrideProductId)
            if (planKey != null) return pickDefaultPlanId(planKey, entries)
            return overrideProductId
        }

        // Without an override, the plan type chooses the key, and null or unrecognised values
        // choose annual. For example, 1 selects the first monthly-inferred id, else the first
        // annual one, else the first id.
        return pickDefaultPlanId(normalizePlanKey(normalizedPlanType) ?: "annual", entries)
    }

    /** All resolved plan ids for [surface]. */
    @JvmStatic
    fun resolveScreenPlanIds(
        surface: PaywallSurface,
        config: ConfigModel?,
    ): List<String> {
        val screen = ScreenConfigResolver.screenConfigFor(surface, config)
        val entries = screen?.planIds.orEmpty().dedupePlanEntries()
        // Ids come back trimmed, deduplicated and in first-seen order, and an absent screen gives
        // an empty list.
        return entries.map { it.id }
    }

    private const val EMPTY = ""
}
