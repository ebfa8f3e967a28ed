/*
 * A rewarded popup's locked-feature quota per config key, kept in the app's preferences: a watched
 * ad adds its grant to the key's remaining uses.
 */
package cta

import android.content.Context

class RewardedQuotaStore(context: Context, private val configKey: String) {
    private val prefs = context.applicationContext.getSharedPreferences("rewarded_quota", Context.MODE_PRIVATE)

    fun applyWatchAdGrant(grant: Int) {
        prefs.edit().putInt(configKey, prefs.getInt(configKey, 0) + grant).apply()
    }
}
