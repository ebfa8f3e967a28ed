/*
 * Handles taps on one control of the language picker, identified by a fixed position. Position 0
 * acts as back. Any other position saves the picker's current choice to TinyDB and applies the
 * matching language code. LocaleManager.savedLanguage tests the saved dl_language_new index, so a
 * nonzero index makes the stored preference win over the device language.
 */
package app.language

import android.content.res.Resources
import android.view.View
import app.ads.listing.AppState
import com.hm.admanagerx.utility.TinyDB
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity

class LanguageClickListener(val activity: SelectLanguageActivity, val position: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (position) {
            0 -> {
                activity.onBackPressed()
            }
            else -> {
                // When the picker was opened from settings and the already active language is
                // still selected, nothing has changed, so the screen just closes.
                if (activity.fromSettings && activity.selectedPosition == activity.languageIndex) {
                    activity.finish()
                } else {
                    // Entry 0 stands for following the device, so it is stored as an empty label
                    // and index 0.
                    if (activity.selectedPosition != 0) {
                        TinyDB.getInstance(activity).putString("current_language", activity.currentLanguage!!)
                    } else {
                        TinyDB.getInstance(activity).putString("current_language", "")
                    }
                    TinyDB.getInstance(activity)?.putInt("dl_language_new", activity.selectedPosition)

                    // Labels must match the adapter's strings exactly; for example "German
                    // (Deutsch)" yields "de".
                    when (activity.currentLanguage) {
                        "Vietnamese (Tiếng Việt)" -> activity.applyLanguage("vi")
                        "Russian (Русский)" -> activity.applyLanguage("ru")
                        "Thai (ไทย)" -> activity.applyLanguage("th")
                        "Malaysian (Melayu)" -> activity.applyLanguage("ms")
                        "English (USA)" -> activity.applyLanguage("en")
                        "French (française)" -> activity.applyLanguage("fr")
                        "Korean (한국어)" -> activity.applyLanguage("ko")
                        "Chinese (汉语)" -> activity.applyLanguage("zh")
                        "Japanese (日本語)" -> activity.applyLanguage("ja")
                        "Spanish (Español)" -> activity.applyLanguage("es")
                        "Hindi (हिंदी)" -> activity.applyLanguage("hi")
                        "German (Deutsch)" -> activity.applyLanguage("de")
                        "Portuguese (Português)" -> activity.applyLanguage("pt")
                        "Arabic (العربية)" -> activity.applyLanguage("ar")
                        "Nederlands (Dutch)" -> activity.applyLanguage("nl")
                        "Ukrainian (українська)" -> activity.applyLanguage("uk")
                        "Italian (Italiano)" -> activity.applyLanguage("it")
                        "Indonesia (Indonesian)" -> activity.applyLanguage("in")
                        "Bangla (বাংলা)" -> activity.applyLanguage("bn")
                        "Turkish (Türkçe)" -> activity.applyLanguage("tr")
                        else -> {
                            // Any other label, including the default entry, follows the device
                            // language when it is in SUPPORTED_LANGUAGES and uses "en" otherwise,
                            // the same rule LocaleManager.savedLanguage applies.
                            val systemLang = Resources.getSystem().configuration.locale.language
                            if (AppState.SUPPORTED_LANGUAGES.contains(systemLang)) {
                                activity.applyLanguage(systemLang!!)
                            } else {
                                activity.applyLanguage("en")
                            }
                        }
                    }
                }
            }
        }
    }
}
