/*
 * Handles a tap on a row of the language picker and commits the choice through
 * SelectLanguageActivity. Position 0 only goes back. For other positions, when the screen was
 * opened from settings and savedLanguagePosition equals languageIndex, it just closes. Otherwise
 * the label and position are written to AppPrefs, and the label is mapped to a language code
 * passed to applyLanguage. Labels with no mapping fall back to the device language when supported,
 * else English.
 */
package language

import android.content.res.Resources
import android.view.View
import app.ui.AppPrefs as PrefsHelper
import app.ads.listing.AppState
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity

internal class LanguageClickListener(
    private val activity: SelectLanguageActivity,
    private val position: Int
) :
    View.OnClickListener {


    override fun onClick(v: View?) {
        // 0 handles the back action, any other value confirms the selected language
        when (position) {

            0 -> {
                // Returns before saving anything, so the stored language is left unchanged.
                activity.onBackPressed()
                return
            }
            else -> {
                if (activity.fromSettings) {
                    // When these are equal, nothing is saved and no language is applied.
                    if (activity.savedLanguagePosition == activity.languageIndex) {
                        activity.finish()
                        return

                    }
                }
            }
        }
        // A nonzero savedLanguagePosition stores currentLanguage, which the !! requires to be
        // non-null; zero stores an empty string.
        if (activity.savedLanguagePosition != 0) {
            PrefsHelper.getInstance(activity).putString2(
                "current_language", activity.currentLanguage!!
            )
        } else {
            PrefsHelper.getInstance(activity).putString2("current_language", "")
        }

        // LocaleManager.savedLanguage reads this key, treating 0 as follow the device language and
        // any other value as use the stored language code.
        PrefsHelper.getInstance(activity).putInt2("dl_language_new",activity.savedLanguagePosition)
        // Each branch returns, so only labels matched here skip the fallback; the strings must
        // equal the adapter's labels exactly.
        when (activity.currentLanguage) {
            "English (USA)" -> {
                activity.applyLanguage("en")
                return
            }
            "French (fran\u00e7aise)" -> {
                activity.applyLanguage("fr")
                return

            }
            "Korean (\ud55c\uad6d\uc5b4)" -> {
                activity.applyLanguage("ko")
                return
            }
            "Chinese (\u6c49\u8bed)" -> {
                activity.applyLanguage("zh")
                return
            }

            "Japanese (\u65e5\u672c\u8a9e)" -> {
                activity.applyLanguage("ja")
                return
            }
            "Spanish (Espa\u00f1ol)" -> {
                activity.applyLanguage("es")
                return
            }
            "Hindi (\u0939\u093f\u0902\u0926\u0940)" -> {
                activity.applyLanguage("hi")
                return
            }
            "German (Deutsch)" -> {
                activity.applyLanguage("de")
                return
            }
            "Portuguese (Portugu\u00eas)" -> {
                activity.applyLanguage("pt")
                return
            }
            "Arabic (\u0627\u0644\u0639\u0631\u0628\u064a\u0629)" -> {
                activity.applyLanguage("ar")
                return
            }
            "Thai (\u0e44\u0e17\u0e22)" -> {
                activity.applyLanguage("th")
                return
            }
            "Malaysian (Melayu)" -> {
                activity.applyLanguage("ms")
                return
            }
            "Vietnamese (Ti\u1ebfng Vi\u1ec7t)" -> {
                activity.applyLanguage("vi")
                return
            }
            "Russian (\u0420\u0443\u0441\u0441\u043a\u0438\u0439)" -> {
                activity.applyLanguage("ru")
                return
            }
            "Nederlands (Dutch)" -> {
                activity.applyLanguage("nl")
                return
            }
            "Ukrainian (\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430)" -> {
                activity.applyLanguage("uk")
                return
            }
            "Italian (Italiano)" -> {
                activity.applyLanguage("it")
                return
            }
            "Indonesia (Indonesian)" -> {
                activity.applyLanguage("in")
                return
            }
            "Bangla (\u09ac\u09be\u0982\u09b2\u09be)" -> {
                activity.applyLanguage("bn")
                return
            }
            "Turkish (T\u00fcrk\u00e7e)" -> {
                activity.applyLanguage("tr")
                return
            }

        }
        // Reached for any label not listed above, such as Default. Resources.getSystem() gives the
        // device locale, not the app override. For example, a device in Japanese applies ja if
        // listed, while an unlisted code applies en.
        val confirmationCause = Resources.getSystem().configuration.locale.language
        if (AppState.SUPPORTED_LANGUAGES.contains(
                confirmationCause
            )
        ) {
            activity.applyLanguage(confirmationCause!!)
        } else {
            activity.applyLanguage("en")
        }
    }




}
