/*
 * Decides which language code the app's screens load and builds contexts whose resources use it.
 * savedLanguage follows the device language while TinyDB holds no explicit choice, and the stored
 * preference once one is made. BaseLanguageActivity calls createLocalizedContext with that code
 * before the activity attaches.
 */
package app.language

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import android.preference.PreferenceManager
import android.util.Log
import app.ads.listing.AppState
import com.hm.admanagerx.utility.TinyDB
import java.util.LinkedHashSet
import java.util.Locale

class LocaleManager(val context: Context) {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    val savedLanguage: String
        get() {
            // Zero is what LanguageClickListener writes when the first entry is chosen, and it is
            // also the default when nothing was written.
            val newLaguage = TinyDB.getInstance(context).getInt("dl_language_new", 0)
            if (newLaguage == 0) {
                val systemLang = Resources.getSystem().configuration.locale.language
                val checkLangCode: String = if (AppState.SUPPORTED_LANGUAGES.contains(systemLang)) {
                    systemLang
                } else {
                    "en"
                }
                // Example: with the device in French, "fr" supported and "de" stored, this returns
                // "fr". An unsupported device language falls back to "en". When the stored value
                // already matches, the stored value is returned below.
                if (preferences.getString(LANGUAGE_KEY, getSupportedLanguage()) != checkLangCode) {
                    preferences.edit().putString(LANGUAGE_KEY, checkLangCode).apply()
                    Log.e("LannnnnngCode", checkLangCode)
                    return checkLangCode
                }
            }
            return preferences.getString(LANGUAGE_KEY, getSupportedLanguage()).toString()
        }

    companion object {
        const val LANGUAGE_KEY = "language_key"
        fun getSupportedLanguage(): String {
            for (s in AppState.SUPPORTED_LANGUAGES) {
                if (s == Locale.getDefault().language) {
                    return Locale.getDefault().language
                }
            }
            return "en"
        }

        /**
         * Applies the language to the given context's own resources at once (the next screens get
         * it through createLocalizedContext).
         */
        fun updateResources(context: Context, language: String?) {
            val locale = Locale(language)
            Locale.setDefault(locale)
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        }

        fun createLocalizedContext(context: Context, language: String?): Context {
            val locale = Locale(language)
            // Changes the process-wide default, which later Locale.getDefault calls see.
            Locale.setDefault(locale)
            val resources = context.resources
            val configuration: Configuration = Configuration(resources.configuration)
            // The insertion-ordered set puts the chosen locale first and skips any system locale
            // equal to it. For example, with "fr" and a system list of en_US, de, the context gets
            // fr, en_US, de.
            val locales = LinkedHashSet<Locale>()
            locales.add(locale)

            val localeList: LocaleList = LocaleList.getDefault()
            for (i in 0 until localeList.size()) {
                locales.add(localeList[i])
            }
            configuration.setLocales(LocaleList(*locales.toTypedArray()))
            return context.createConfigurationContext(configuration)
        }
    }
}
