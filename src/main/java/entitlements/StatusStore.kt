/*
 * The stored RevenueCat entitlement state ("revenuecat_sdk_ownership" preferences): premium when the
 * is_premium flag is set or a subscription/feature id is stored.
 */
package entitlements

import android.content.Context
import android.content.SharedPreferences

class StatusStore {
    val prefsName = "revenuecat_sdk_ownership"

    fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    fun isPremium(context: Context): Boolean {
        val prefs = prefs(context)
        if (prefs.getBoolean("is_premium", false)) return true
        return !prefs.getStringSet("subscription_ids", emptySet()).isNullOrEmpty() ||
            !prefs.getStringSet("feature_ids", emptySet()).isNullOrEmpty()
    }
}
