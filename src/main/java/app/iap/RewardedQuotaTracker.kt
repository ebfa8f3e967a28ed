/*
 * Counts rewarded-popup uses per placement in a private SharedPreferences file and compares the
 * count with the config's free-user quota. Watched-ad grants lower the count again. Every call
 * reads the stored value, so instances built with the same placement share one counter.
 */
package app.iap

import android.content.Context
import android.content.SharedPreferences
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig

class RewardedQuotaTracker(
    context: Context,
    placement: String = "rewarded_vs_go_pro_popup",
) {
    private val prefs: SharedPreferences = context.applicationContext.getSharedPreferences(
        "app_config_prefs",
        Context.MODE_PRIVATE,
    )

    private val usageKey = usageKeyFor(placement)

    val usageCount: Int
        get() = prefs.getInt(usageKey, 0)

    fun hasQuotaRemaining(cfg: RewardedPopupConfig): Boolean {
        // A null or negative quota becomes 0, so no quota remains. With a limit of 3, counts 0, 1
        // and 2 pass.
        val limit = cfg.freeUserLimitQuota?.takeIf { it >= 0 } ?: 0
        return usageCount < limit
    }

    fun incrementUsage() {
        prefs.edit()
            .putInt(usageKey, usageCount + 1)
            .apply()
    }

    fun applyWatchAdGrant(grantedCount: Int) {
        val safeGrant = grantedCount.coerceAtLeast(0)
        // A grant subtracts from the used count, floored at 0. For example, count 2 with grant 5
        // stores 0. A negative grant is ignored.
        val nextCount = (usageCount - safeGrant).coerceAtLeast(0)
        prefs.edit()
            .putInt(usageKey, nextCount)
            .apply()
    }

    fun resetUsageForQa() {
        prefs.edit()
            .remove(usageKey)
            .apply()
    }

    companion object {
        // The default placement keeps the legacy key; other placements get their own suffixed key.
        internal fun usageKeyFor(placement: String): String {
            return if (placement == "rewarded_vs_go_pro_popup") {
                "iap_rv_go_pro_usage_count"
            } else {
                "iap_rv_go_pro_usage_count_$placement"
            }
        }
    }
}
