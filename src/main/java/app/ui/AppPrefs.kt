/*
 * Wraps one private SharedPreferences file named "app_db", where every write is an apply() edit:
 * the in-memory value changes at once and the disk write happens later. The companion keeps one
 * lazily built instance per process. The unsuffixed names forward to the suffixed methods.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences

internal class AppPrefs(val appContext: Context) {
    /**
     * Opened in private mode; getInstance passes the application context here, so the shared
     * instance holds no Activity.
     */
    val prefs: SharedPreferences = appContext.getSharedPreferences("app_db", Context.MODE_PRIVATE)

    fun getBoolean(key: String?, default: Boolean): Boolean {
        return prefs.getBoolean(key, default)
    }

    fun putBoolean2(key: String?, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun putInt2(key: String?, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }


    fun getString(key: String?, defaultValue: String): String? {
        return prefs.getString(key, defaultValue)
    }

    fun putString2(key: String?, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    /**
     * Stores a Long 0 under "ad_on_back", so readers must use getLong for that key.
     */
    fun resetOnBackTime() {
        prefs.edit().putLong("ad_on_back", 0L).apply()
    }

    // The names callers use (also importing this class as PrefsHelper) for the members above.
    val preferences: SharedPreferences get() = prefs

    fun putBoolean(key: String?, value: Boolean) = putBoolean2(key, value)

    fun reset() = resetOnBackTime()

    companion object {
        // @Volatile makes the stored instance visible to every thread once written.
        @Volatile
        private var instance: AppPrefs? = null

        /** One instance over "app_db" for the process, built from the application context. */
        @JvmStatic
        fun getInstance(context: Context): AppPrefs =
            instance ?: AppPrefs(context.applicationContext).also { instance = it }

        // get and getPrefs are plain aliases of getInstance and return the same object.
        @JvmStatic
        fun getPrefs(context: Context): AppPrefs = getInstance(context)

        @JvmStatic
        fun get(context: Context): AppPrefs = getInstance(context)
    }
}
