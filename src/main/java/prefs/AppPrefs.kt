package prefs

import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate

/**
 * Holds the private "APP" SharedPreferences for the whole process. MyApplication, SplashActivity
 * and MainActivity open it; every screen reads it. Callers name it prefs, preferences,
 * sharedPreferences or sharedPrefs: all four are this one field. Read and write helpers for the
 * theme ("CurrentTheme"), the PDF night mode ("nightModeForPDF") and the list sort
 * ("sortingBy_", "sortingType_") use the same keys as the screens that read them.
 */
object AppPrefs {
    @JvmStatic
    var prefs: SharedPreferences? = null

    var preferences: SharedPreferences?
        get() = prefs
        set(value) { prefs = value }

    var sharedPreferences: SharedPreferences?
        get() = prefs
        set(value) { prefs = value }

    var sharedPrefs: SharedPreferences?
        get() = prefs
        set(value) { prefs = value }

    /** Consent and ad setup run once per process. */
    var adsInitialized = false

    @JvmField
    var loadedFlag = false

    /** "1" light, "2" dark, "3" follow the system (the default). */
    fun currentTheme(): String? = prefs?.getString("CurrentTheme", "3")

    fun themeMode(): String? = currentTheme()

    fun getThemeMode(): String? = currentTheme()

    fun setThemeMode(type: String) = saveTheme(type)

    /** Saves the theme and applies its night mode; any other string is stored but changes no mode. */
    fun saveTheme(type: String) {
        prefs!!.edit().putString("CurrentTheme", type).commit()
        when (type) {
            "1" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            "2" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            "3" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    /** "1" day, "2" night; "1" when nothing was saved. */
    fun getNightMode(): String? = prefs?.getString("nightModeForPDF", "1")

    fun setNightMode(type: String) {
        prefs!!.edit().putString("nightModeForPDF", type).commit()
    }

    /** "1" name, "2" date, "3" size (the default). */
    fun setSortBy(type: String) {
        prefs!!.edit().putString("sortingBy_", type).commit()
    }

    /** "1" ascending (the default), "2" descending. */
    fun setSortOrder(type: String) {
        prefs!!.edit().putString("sortingType_", type).commit()
    }

    var sortType: String?
        get() = prefs?.getString("sortingBy_", "3")
        set(value) { prefs!!.edit().putString("sortingBy_", value).commit() }

    var sortDirection: String?
        get() = prefs?.getString("sortingType_", "1")
        set(value) { prefs!!.edit().putString("sortingType_", value).commit() }
}
