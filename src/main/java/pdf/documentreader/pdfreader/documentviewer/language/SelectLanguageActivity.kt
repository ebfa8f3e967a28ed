/*
 * Shows a list of interface languages, marks the saved choice, and stores the user's pick before
 * moving on to the next screen. onCreate sets the theme, inflates and checks the layout, and
 * relabels the first row with the device language. It also reads the launch extras, fills the list
 * and may load a native ad. Tapping done runs applyLanguage, and onBackPressed leaves without
 * choosing; both route the same way. A file path extra opens that file in the office or PDF viewer
 * by its extension; without one, either an interstitial ad flow runs or the main screen starts.
 * onCreate must fill the extra-backed fields before either exit runs.
 */
package pdf.documentreader.pdfreader.documentviewer.language

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.TwoArgCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.SortDialogBinding
import app.callbacks.DispatchLambda
import com.airbnb.lottie.LottieAnimationView
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.utility.TinyDB
import app.ads.listing.AppState
import app.ads.listing.isNetworkAvailable
import app.ads.listing.logFirebaseEvent
import app.helpers.applyEdgeToEdgeInsets
import java.io.File
import app.language.BaseLanguageActivity
import app.language.LanguageAction
import app.language.LanguageClickListener
import app.language.LanguageListAdapter
import app.language.LocaleManager
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.IntroActivity.IntroActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import prefs.AppPrefs
import app.remoteconfig.ServiceFactory
import paywall.ViewLookup as ViewFinder

/**
 * Keeps the launch extras in fields so that both exits, back and done, can forward them to the
 * screen opened next.
 */
class SelectLanguageActivity : BaseLanguageActivity() {
    lateinit var binding: SortDialogBinding
    lateinit var languageAdapter: LanguageListAdapter

    /**
     * Read from the FROM_SETTINGS extra. On back it makes the screen just finish, and it picks
     * which native ad config loads; applyLanguage does not check it.
     */
    var fromSettings = false

    /**
     * When filePath is non-empty, both exits open this file instead of the main screen, and they
     * pass the name and temp URI along with it.
     */
    private var filePath: String? = null
    private var fileName: String? = null
    private var tempUri: String? = null
    private var customExtensionAdded = false
    /**
     * Replaced in onCreate by the stored "current_language" string and only written to the log
     * after that.
     */
    var currentLanguage: String? = "Default"
    /**
     * Loaded from the same stored key and default as selectedPosition.
     */
    var languageIndex = -1
    /**
     * Index into languages that the done button reads; it is loaded from the "dl_language_new"
     * key, with 0 when the key is absent.
     */
    var selectedPosition = -1
    /**
     * The order of this list fixes the stored indices. Row 0 starts as "Default" and is
     * overwritten in onCreate with the label for the device language.
     */
    private val languages = arrayListOf(
        "Default",
        "English (USA)",
        "French (française)",
        "Spanish (Español)",
        "Arabic (العربية)",
        "Russian (Русский)",
        "Portuguese (Português)",
        "German (Deutsch)",
        "Italian (Italiano)",
        "Turkish (Türkçe)",
        "Japanese (日本語)",
        "Korean (한국어)",
        "Chinese (汉语)",
        "Malaysian (Melayu)",
        "Hindi (हिंदी)",
        "Indonesia (Indonesian)",
        "Bangla (বাংলা)",
        "Nederlands (Dutch)",
        "Ukrainian (українська)",
        "Thai (ไทย)",
        "Vietnamese (Tiếng Việt)",
    )


    /**
     * The theme is chosen before super.onCreate so that the views inflated below pick it up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // A "CurrentTheme" of "3", which is also the default when the key is unset, follows the
        // system night mode; "2" forces dark, and any other value, including a null preferences
        // object, gives light. For example, an unset key on a device in night mode gives
        // DarkTheme.
        if (AppPrefs.preferences?.getString("CurrentTheme", "3") == "3") {
            val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)
            }
        } else if (AppPrefs.preferences?.getString("CurrentTheme", "3") == "2") {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.LightTheme)
        }

        super.onCreate(savedInstanceState)

        // Inflated with no parent and not attached, because setContentView attaches the root
        // further down.
        val view = layoutInflater.inflate(R.layout.activity_select_language, null, false)
        // Builds the exception thrown by the checks below, and names the missing view by its
        // resource name.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Every required view must be present; the first missing one aborts with its resource name
        ViewFinder.findChildViewById(R.id.ad_loading, view) as TextView? ?: throw missingView(R.id.ad_loading)
        ViewFinder.findChildViewById(R.id.animation_view, view) as LottieAnimationView?
            ?: throw missingView(R.id.animation_view)
        val backImgLanguage = ViewFinder.findChildViewById(R.id.back_img_language, view) as ImageView?
            ?: throw missingView(R.id.back_img_language)
        val dividerView = ViewFinder.findChildViewById(R.id.dividerView, view)
            ?: throw missingView(R.id.dividerView)
        val done = ViewFinder.findChildViewById(R.id.done, view) as ImageView?
            ?: throw missingView(R.id.done)
        val exAdViewBoosting = ViewFinder.findChildViewById(R.id.ex_ad_view_boosting, view) as FrameLayout?
            ?: throw missingView(R.id.ex_ad_view_boosting)
        val languageRV = ViewFinder.findChildViewById(R.id.languageRV, view) as RecyclerView?
            ?: throw missingView(R.id.languageRV)
        val pulseview = ViewFinder.findChildViewById(R.id.pulseview, view) as PulsatorLayout?
            ?: throw missingView(R.id.pulseview)
        val shadowView = ViewFinder.findChildViewById(R.id.shadowView, view)
            ?: throw missingView(R.id.shadowView)
        ViewFinder.findChildViewById(R.id.toolbar_setting_layout, view) as ConstraintLayout?
            ?: throw missingView(R.id.toolbar_setting_layout)
        ViewFinder.findChildViewById(R.id.toolbar_setting_title_txt, view) as TextView?
            ?: throw missingView(R.id.toolbar_setting_title_txt)
        // This lookup alone has no null check, so its result goes into the binding as it is.
        val v1 = ViewFinder.findChildViewById(R.id.v1, view)
        binding = SortDialogBinding(
            view as ConstraintLayout, backImgLanguage, dividerView, done, exAdViewBoosting,
            languageRV, pulseview, shadowView, v1, 2
        )
        // The content is set first, and then the edge-to-edge insets are applied to that same
        // root.
        setContentView(binding.root as ConstraintLayout)
        applyEdgeToEdgeInsets(binding.root as ConstraintLayout)

        // Matches the system locale's language code against AppState.SUPPORTED_LANGUAGES. An
        // unsupported code such as "sw" leaves "en", and a match such as "fr" is kept.
        var currentLang = "en"
        var isLanguageFound = false
        AppState.SUPPORTED_LANGUAGES.forEach {
            if (it == Resources.getSystem().configuration.locale.language) {
                isLanguageFound = true
                currentLang = Resources.getSystem().configuration.locale.language
                return@forEach
            }
        }
        // A repeat of the starting value, so an unmatched locale always ends as "en".
        if (!isLanguageFound) {
            currentLang = "en"
        }

        // Row 0 copies the label of the matching row, so a device set to "de" shows "German
        // (Deutsch)" at rows 0 and 7. Only a supported code with no case here keeps "Default".
        languages[0] = when (currentLang) {
            "en" -> {
                "English (USA)"
            }

            "fr" -> {
                "French (française)"
            }

            "es" -> {
                "Spanish (Español)"
            }

            "ko" -> {
                "Korean (한국어)"
            }

            "de" -> {
                "German (Deutsch)"
            }

            "pt" -> {
                "Portuguese (Português)"
            }

            "ru" -> {
                "Russian (Русский)"
            }

            "uk" -> {
                "Ukrainian (українська)"
            }

            "zh" -> {
                "Chinese (汉语)"
            }

            "ar" -> {
                "Arabic (العربية)"
            }

            "hi" -> {
                "Hindi (हिंदी)"
            }

            "it" -> {
                "Italian (Italiano)"
            }

            "tr" -> {
                "Turkish (Türkçe)"
            }

            "th" -> {
                "Thai (ไทย)"
            }

            "vi" -> {
                "Vietnamese (Tiếng Việt)"
            }

            "ms" -> {
                "Malaysian (Melayu)"
            }

            "in" -> {
                "Indonesia (Indonesian)"
            }

            "nl" -> {
                "Nederlands (Dutch)"
            }

            "ja" -> {
                "Japanese (日本語)"
            }

            "bn" -> {
                "Bangla (বাংলা)"
            }

            else -> {
                "Default"
            }
        }


        // The fields are read only when the intent has extras; otherwise they keep false and null.
        intent?.apply {
            if (this.extras != null) {
                fromSettings = this.extras!!.getBoolean("FROM_SETTINGS", false)
                this@SelectLanguageActivity.filePath = this.getStringExtra("Path")
                fileName = this.getStringExtra("KEY_SELECTED_FILE_NAME")
                tempUri = this.getStringExtra("TempURI")
                customExtensionAdded =
                    this.getBooleanExtra("CustomExtensionAdded", false)
                this.getStringExtra("Path");
            }
        }

        // Sends a start event through logFirebaseEvent.
        logFirebaseEvent(this, "language_activity_start", "when language screen start")
        (binding.pulseview as PulsatorLayout).c()


        (binding.backImgLanguage as ImageView).setOnClickListener {
            onBackPressed()
        }
        (binding.done as ImageView).setOnClickListener(

            // Maps the picked label, such as "Hindi (हिंदी)", to its code, stores the pick and
            // applies the code.
            LanguageClickListener(this, 1)

        )


        // The stored index decides which row is shown as selected, and the same value goes into
        // the adapter below.
        selectedPosition = TinyDB.getInstance(this).getInt("dl_language_new", defaultIndex)
        languageIndex = TinyDB.getInstance(this).getInt("dl_language_new", defaultIndex)
        currentLanguage =
            TinyDB.getInstance(this).getString("current_language")

        Log.e("CURREEENNNNNL", currentLanguage.toString())
        (binding.languageRV as RecyclerView).layoutManager = LinearLayoutManager(this)
        // The adapter gets the list with row 0 already relabeled, so the label it shows for row 0
        // matches what done would apply.
        languageAdapter =
            LanguageListAdapter(
                this,
                languages,
                TwoArgCallback(this, 9), selectedPosition
            )
        (binding.languageRV as RecyclerView).adapter = languageAdapter

        // Acts only when the stored index is at least defaultIndex and no larger than the list
        // size.
        if (selectedPosition >= defaultIndex && languageAdapter.languages.size >= selectedPosition) (binding.languageRV as RecyclerView).scrollToPosition(
            selectedPosition
        )
        // A stored -1 falls back to row 0, so the done button reads a real row.
        if (selectedPosition == -1) {
            selectedPosition = defaultIndex
        }
        (binding.languageRV as RecyclerView).adapter = languageAdapter
        // Ads load only for non-premium users who have a network. The config follows fromSettings,
        // and its native layout is set before the ad is loaded into the exAdViewBoosting frame.
        if (!isPremium() && isNetworkAvailable(this)) {
            AdsManagerX.loadNativeAd(
                this,
                (if (fromSettings) AdConfigManager.NATIVE_AD_LANGUAGE_FROM_SETTINGS else AdConfigManager.NATIVE_AD_LANGUAGE_FROM_SPLASH).apply {
                    adConfig.setNativeAdLayout(R.layout.ad_unified_native)
                },
                binding.exAdViewBoosting as FrameLayout, LanguageAction(this, 0), DispatchLambda(this, 25)
            )
        }

    }


    /**
     * Leaving without a choice still continues onboarding, and it routes the same way as
     * applyLanguage.
     */
    override fun onBackPressed() {
        (binding.pulseview as PulsatorLayout).d()

        if (fromSettings) {
            finish()
        } else {
            // The language step is marked done even though no language was stored.
            TinyDB.getInstance(this).putBoolean("isFirsTimeLanguageSelected", true)
            if( filePath.isNullOrEmpty())
            {
                // Until the "is_intro_FirstTimme" flag is true, leaving goes through the
                // interstitial ad flow with LanguageAction callbacks; after that it goes straight
                // to the main screen.
                if ( !TinyDB.getInstance(this).getBoolean("is_intro_FirstTimme", false) )
                {


                    AdsManagerX.showInterAd(this, AdConfigManager.INTER_AD_LANGUAGE,
                        ServiceFactory(6), LanguageAction(this,1),
                        null,null,null,null,LanguageAction(this,2))
                }
                else
                {
                    val intent = Intent(this, MainActivity::class.java)

                    Log.e("BackToMainAct","4")

                    // Sending data to another Activity
                    intent.setAction("InfoIntent")
                    // CLEAR_TASK with NEW_TASK replaces the whole task, so this screen is dropped
                    // even though finish is not called on this branch.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

                    startActivity(intent)
                }


            }

               else
            {
                // File.extension is the text after the last dot, or empty when there is none, and
                // it is lowercased before matching. "report.docx" opens AppActivity, and
                // "report.PDF" opens the PDF viewer.
                when (File(filePath!!).extension.lowercase()) {
                    "doc", "dot", "ppt", "txt", "xls", "docx", "dotm", "dotx", "pptx", "xlsx" -> {
                        val intent = Intent(this, AppActivity::class.java)
                        intent.putExtra("KEY_SELECTED_FILE_PATH", filePath)
                        intent.putExtra("FileOpenFrom", "2")
                        intent.putExtra("KEY_SELECTED_FILE_NAME", fileName.toString())
                        // toString on a null name or URI sends the text "null".
                        intent.putExtra("TempURI", tempUri.toString())
                        intent.putExtra("CustomExtensionAdded", customExtensionAdded)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()
                    }

                    "pdf" -> {
                        // The PDF viewer gets the path under "Path", while the office viewer gets
                        // it under "KEY_SELECTED_FILE_PATH".
                        val intent = Intent(this, PDFViewerActivity::class.java)
                        intent.putExtra("Path", filePath)
                        intent.putExtra("TempURI", tempUri.toString())
                        intent.putExtra("FileOpenFrom", "2")
                        intent.putExtra("CustomExtensionAdded", customExtensionAdded)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()
                    }

                    else -> {
                        logFirebaseEvent(this, "main_activity_start_normal", "when main screen start normally")
                        val intent = Intent(this, MainActivity::class.java)
                        Log.e("BackToMainAct", "3")
                        intent.setAction("InfoIntent")
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }
            }

        }

    }


    /**
     * Stores the chosen label, updates the resources and then routes onward the same way as back,
     * but it ignores fromSettings.
     */
    fun applyLanguage(language: String) {
        // The same label goes into two stores: TinyDB "dl_language" and the locale manager's
        // "language_key".
        TinyDB.getInstance(this).putString("dl_language", language)
        // commit writes to disk synchronously, so the value is stored before any next activity
        // starts.
        MyApplication.localeManager.preferences.edit().putString("language_key", language).commit()
        // Hands the label to LocaleManager.updateResources for this activity.
        LocaleManager.updateResources(this, language)
        (binding.pulseview as PulsatorLayout).d()
        TinyDB.getInstance(this).putBoolean("isFirsTimeLanguageSelected", true)


        if ( filePath.isNullOrEmpty()) {

            // The same intro-flag gate as on back, but the callback arguments are passed in a
            // different order and with different LanguageAction numbers.
            if (!TinyDB.getInstance(this).getBoolean("is_intro_FirstTimme" ,false))

            {

                AdsManagerX.showInterAd(this,
                    AdConfigManager.INTER_AD_LANGUAGE,
                    LanguageAction(this, 3), ServiceFactory(6), null, null, null,
                    null,
                    LanguageAction(this, 4)
                )

            }

            else
            {
                    val intent = Intent(this, MainActivity::class.java)
                    Log.e("BackToMainAct","2")

                    // Sending data to another Activity
                    intent.setAction("InfoIntent")
                    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                    finish()

            }


        }
        else{
            // The same extension table as on back; here every branch, including the main-screen
            // fallback, also calls finish.
            when (File(filePath!!).extension.lowercase()) {
                "doc", "dot", "ppt", "txt", "xls", "docx", "dotm", "dotx", "pptx", "xlsx" -> {
                    val intent = Intent(this, AppActivity::class.java)
                    intent.putExtra("KEY_SELECTED_FILE_PATH", filePath)
                    intent.putExtra("FileOpenFrom", "2")
                    intent.putExtra("KEY_SELECTED_FILE_NAME", fileName.toString())
                    intent.putExtra("TempURI", tempUri.toString())
                    intent.putExtra("CustomExtensionAdded", customExtensionAdded)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    finish()
                }

                "pdf" -> {
                    val intent = Intent(this, PDFViewerActivity::class.java)
                    intent.putExtra("Path", filePath)
                    intent.putExtra("TempURI", tempUri.toString())
                    intent.putExtra("FileOpenFrom", "2")
                    intent.putExtra("CustomExtensionAdded", customExtensionAdded)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    finish()
                }

                else -> {
                    logFirebaseEvent(this, "main_activity_start_normal", "when main screen start normally")
                    val intent = Intent(this, MainActivity::class.java)
                    Log.e("BackToMainAct", "1")
                    intent.setAction("InfoIntent")
                    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                    finish()
                }
            }


        }


    }

    /**
     * Starts IntroActivity and then finishes, so back does not return to the language list.
     */
    fun openIntro() {
        val introIntent = Intent(this, IntroActivity::class.java)
        introIntent.putExtra("isFrom_lang", true)
        startActivity(introIntent)
        finish()
    }


    companion object {
        /**
         * The fallback index when nothing is stored, and the lower bound in the check that leads
         * up to the scroll.
         */
        const val defaultIndex = 0
    }
}
