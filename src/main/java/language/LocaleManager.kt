/*
 * Chooses the app's display language and builds contexts whose resources use it. savedLanguage
 * first reads the choice flag written by the language picker. A flag of 0 means follow the device
 * language when AppState.SUPPORTED_LANGUAGES lists it, otherwise English, and that result is
 * persisted under language_key. Any other flag returns the stored code. wrapContext then sets the
 * process default locale and returns a configuration context with that locale first.
 */
package language

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.preference.PreferenceManager
import android.util.Log
import app.ui.AppPrefs as PrefsHelper
import app.ads.listing.AppState
import java.util.LinkedHashSet
import java.util.Locale

class LocaleManager(context: Context) {
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    val context= context

    val savedLanguage: String?
        get() {
            // The picker stores the chosen list position here; 0, which is also the default when
            // nothing is stored, selects the automatic path.
            val value = PrefsHelper.getInstance(context).prefs.getInt("dl_language_new", 0)
            if (value==0) {
                // Resources.getSystem() reports the device configuration, unaffected by the app's
                // wrapped contexts. For example, a device in French gives fr, which is kept if
                // listed, while an unlisted code becomes en.
                var language = Resources.getSystem().configuration.locale.language
                val languages = AppState.SUPPORTED_LANGUAGES
                if (!(languages.contains(language))){
                    language = "en"
                }
                if (prefs.getString(KEY_LANGUAGE, defaultLanguage) != language) {
                    prefs.edit().putString(KEY_LANGUAGE, language).apply()
                    Log.e("LannnnnngCode",language)
                    return language
                }
            }

            return prefs.getString(KEY_LANGUAGE, defaultLanguage)
        }

    companion object {
        private const val KEY_LANGUAGE = "language_key"

        /**
         * Returns the default locale's code when AppState.SUPPORTED_LANGUAGES lists it, otherwise "en".
         */
        val defaultLanguage: String
            get() {
                val languages = AppState.SUPPORTED_LANGUAGES
                for (codes in languages) {
                    // Locale.getDefault() changes after wrapContext runs, so this reflects the
                    // last applied language rather than the device setting.
                    if (codes == Locale.getDefault().language) {
                        return Locale.getDefault().language
                    }
                }
                return "en"
            }

        fun wrapContext(context: Context, language: String?): Context {
            val locale = Locale(language)
            // Changes the JVM-wide default locale, which defaultLanguage and every other
            // Locale.getDefault() caller then sees.
            Locale.setDefault(locale)
            val config = Configuration(context.resources.configuration)
            val newContext: Context
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The insertion-ordered set keeps the chosen locale first and drops exact
                // duplicates. For example, choosing de with a current list of en_US, de gives de,
                // en_US.
                val newSet: LinkedHashSet<Locale> = LinkedHashSet<Locale>()
                // Add the most preferred locale first
                newSet.add(locale)
                // Append other supported locales ignoring duplicates
                val currentLocales: LocaleList = LocaleList.getDefault()
                var i = 0
                while (i < currentLocales.size()) {
                    val locale1 = currentLocales[i]
                    newSet.add(locale1)
                    i++
                }
                // Convert set back to array
                config.setLocales(LocaleList(*newSet.toTypedArray()))
                newContext = context.createConfigurationContext(config)
            } else {
                config.setLocale(locale)
                newContext = context.createConfigurationContext(config)
            }
            return newContext
        }


    }
}
