/*
 * Shows the settings screen. It picks a light or dark theme from a saved preference before the
 * layout is inflated, then gives each option row a SettingOptionClickListener with its own integer
 * code. It shows or hides the premium, consent and rating rows based on stored flags. On resume it
 * runs a default-viewer check driven by AppState: selectedFolder holds a MIME type, sortOrder
 * holds a package name to compare against, and isDarkMode gates the check. Together they decide
 * whether a toast, a ResetOtherPackageSheet or a DefaultReaderDialog appears. onDestroy clears
 * those AppState fields.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.SettingActivity

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import app.util.ClickThrottle
import app.ads.listing.AppState
import app.ads.listing.ConsentManager
import app.ads.listing.getResolvedPackageName
import app.ads.listing.getTempSampleFile
import app.ads.listing.isSelfDefaultViewer
import app.ads.listing.logFirebaseEvent
import app.dialogs.DefaultReaderDialog
import app.dialogs.ResetOtherPackageSheet
import app.helpers.applyEdgeToEdgeInsets
import app.language.BaseLanguageActivity
import backpress.BackPressCallback
import binding.SettingBinding
import com.google.android.ump.ConsentInformation
import com.hm.admanagerx.utility.TinyDB
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import prefs.AppPrefs
import settings.SettingOptionClickListener
import java.io.File

class MySettingActivity : BaseLanguageActivity() {


    /**
     * Assigned in onCreate; onResume reads it without a check, so it relies on onCreate having run
     * first.
     */
    lateinit var binding: SettingBinding
    /**
     * Sample file picked by MIME type in onResume; its content URI is what the default-handler
     * lookup resolves against.
     */
    private var selectedFile: File? = null
    /**
     * Points to the process-wide ConsentManager.instance, which is set up in onCreate.
     */
    var consentManager: ConsentManager?  = null
    val homeViewModel = viewModels<HomeVM>()
    val clickThrottle = ClickThrottle(1500L)
    val clickDebouncer get() = clickThrottle



    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and inflation so the views pick it up. "3"
        // follows the system night mode, "2" forces dark, and any other value gives light. If
        // prefs is null, both comparisons see null, so the result is LightTheme.
        if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "3") {
            // Masking uiMode keeps only the night bits. For example, a night-yes configuration
            // gives UI_MODE_NIGHT_YES here and selects DarkTheme.
            val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)
            }
        } else {
            if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "2") {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)

            }
        }

        super.onCreate(savedInstanceState)

        binding = SettingBinding.inflate(layoutInflater)

        setContentView(binding.root)
        binding.root.applyEdgeToEdgeInsets()

        onBackPressedDispatcher.addCallback(
            this, BackPressCallback(this, 2))



        setSupportActionBar(binding.toolbarActivity)
        logFirebaseEvent("setting_activity_started","when setting activity is started")

        binding.toolbarNameText.setText(resources.getString(R.string.settings))

        // One listener class serves every row, and the integer picks the action. The codes used
        // across this screen run from 0 (adLottie, set in onResume) to 10 (consent row, set
        // further down).
        binding.ratingImage.setOnClickListener(SettingOptionClickListener(this, 2))
        binding.getProLayout.setOnClickListener(SettingOptionClickListener(this, 3))
        binding.delAllFavoriteLayout.setOnClickListener(SettingOptionClickListener(this, 4))
        binding.delAllRecentLayout.setOnClickListener(SettingOptionClickListener(this, 5))
        binding.themeLayout.setOnClickListener(SettingOptionClickListener(this, 6))
        binding.shareText.setOnClickListener(SettingOptionClickListener(this, 7))
        binding.privacyPolicyText.setOnClickListener(SettingOptionClickListener(this, 8))
        binding.languageLayout.setOnClickListener(SettingOptionClickListener(this, 9))

        // Lazily create the shared consent manager
        var manager = ConsentManager.instance
        // Double-checked creation. The outer check skips locking once an instance exists, and the
        // re-check inside the lock on the ConsentManager companion stops two threads from each
        // creating one.
        if (manager == null) {
            synchronized(ConsentManager) {
                manager = ConsentManager.instance
                if (manager == null) {
                    manager = ConsentManager(this)
                    ConsentManager.instance = manager
                }
            }
        }
        consentManager = manager

        // Premium users never see the consent row or adLottie. Otherwise the consent row shows
        // only when UMP reports privacy options as REQUIRED. A null manager or null
        // consentInformation makes the comparison false, which hides the row.
        if (TinyDB.getInstance(this).getBoolean("is_premium")) {

            binding.updateConsentLayout.visibility = View.GONE
            binding.adLottie.visibility = View.GONE
        } else {
            if (consentManager?.consentInformation?.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {

                binding.updateConsentLayout.visibility = View.VISIBLE

            } else {
                binding.updateConsentLayout.visibility = View.GONE
            }
        }

        binding.updateConsentLayout.setOnClickListener(SettingOptionClickListener(this, 10))

        // Reads the device's system locale rather than the app's configured one, and only logs it.
        val currentLocale = Resources.getSystem().configuration.locales[0]
        Log.e(
            "SYSTTEmLAng",
            currentLocale.language,
        )

        val defaultLang = TinyDB.getInstance(this).getString(
            "current_language"
        )
        // An empty or missing stored language shows the "default" label; any other value is
        // displayed exactly as stored.
        if (defaultLang == "" || defaultLang == null) {

            binding.currentLanguageText.setText(getString(R.string.default_))
        } else {
            binding.currentLanguageText.setText(
                defaultLang
            )
        }
        binding.aboutText.setText(
            getString(R.string.Version) + ": 4.7"
        )
        // Hides premiumLayout for premium users; onResume repeats this check.
        if (TinyDB.getInstance(this).getBoolean("is_premium")) {
            binding.premiumLayout.visibility = View.GONE

        }

        binding.defaultOpenerLayout.setOnClickListener(SettingOptionClickListener(this, 1))

    }


    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared default-viewer state so a later visit to this screen does not act on
        // stale values.
        AppState.selectedFolder = ""
        AppState.sortOrder = ""
        AppState.isDarkMode = false
        logFirebaseEvent("setting_activity_closed","when setting activity is closed")

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up button closes the screen. Every item still goes to super, and its result is
            // what this method returns.
            android.R.id.home -> finish()
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Repeated on every resume, so a premium flag stored after onCreate takes effect when the
        // screen comes back to the front.
        if (TinyDB.getInstance(this).getBoolean("is_premium")) {
            binding.premiumLayout.visibility = View.GONE
            binding.updateConsentLayout.visibility = View.GONE
        }
        // Once "rateUs" is stored as "1", the rating entry stays hidden.
        if (AppPrefs.prefs?.getString("rateUs", null) == "1") {
            binding.ratingImage.visibility = View.GONE
        }

        binding.adLottie.setOnClickListener(
            SettingOptionClickListener(
                this, 0
            )
        )


        if (!AppState.selectedFolder.isNullOrEmpty() && !AppState.selectedFolder.isNullOrEmpty()) {

            val uri = FileProvider.getUriForFile(
                this, packageName, getTempSampleFile(this, "pdf")!!
            )
            // When isSelfDefaultViewer confirms the check for the stored MIME type, the code shows
            // a toast and clears selectedFolder. The when block below then sees an empty string
            // and takes its else branch.
            if (isSelfDefaultViewer(
                    this, uri, AppState.selectedFolder
                )
            ) {
                Toast.makeText(
                    this, "Selected as default", Toast.LENGTH_SHORT
                ).show()
                AppState.selectedFolder = ""
            }
        }
        // Maps the stored MIME type to a sample file extension. For example, "application/msword"
        // gives "doc", and the legacy Excel MIME type gives "xls".
        if (AppState.isDarkMode) {
            when (AppState.selectedFolder) {
                "application/pdf" -> selectedFile = getTempSampleFile(
                    this, "pdf"
                )

                "application/msword" -> selectedFile = getTempSampleFile(
                    this, "doc"
                )

                "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {
                    selectedFile = getTempSampleFile(
                        this, "docx"
                    )
                    val uri2 = FileProvider.getUriForFile(
                        this, this.packageName, selectedFile!!
                    )
                }

                "application/vnd.ms-excel" -> selectedFile = getTempSampleFile(
                    this, "xls"
                )

                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> selectedFile =
                    getTempSampleFile(
                        this, "xlsx"
                    )

                "application/vnd.ms-powerpoint" -> selectedFile = getTempSampleFile(
                    this, "ppt"
                )

                "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> selectedFile =
                    getTempSampleFile(
                        this, "pptx"
                    )

                else -> {}
            }
            // Builds a content URI with the package name as the FileProvider authority.
            // getResolvedPackageName then reports which package would open that URI for the stored
            // MIME type.
            val sampleFile = selectedFile ?: return
            val uri = FileProvider.getUriForFile(
                this, this.packageName, sampleFile
            )
            var resolvedApp = getResolvedPackageName(this, uri, AppState.selectedFolder)
            Log.e("OOOOTTTHHERR", resolvedApp.toString())
            Log.e("selectedDefaultmimtype", AppState.selectedFolder.toString())

            // A resolved package other than "android" or "com.huawei.android.internal.app" opens
            // the reset sheet, but only when it equals AppState.sortOrder. The sheet receives that
            // package under "otherAppPakckage" and the MIME type under "_tempMimeType".
            if (resolvedApp != null && !resolvedApp.equals("android") && !resolvedApp.equals("com.huawei.android.internal.app")) {
                if (resolvedApp.equals(AppState.sortOrder)) {
                    val resetConfirmRatingDialog = ResetOtherPackageSheet()
                    val bundle = Bundle()
                    bundle.putString("otherAppPakckage", resolvedApp)
                    bundle.putString("_tempMimeType", AppState.selectedFolder)
                    resetConfirmRatingDialog.arguments = bundle
                    resetConfirmRatingDialog.show(
                        supportFragmentManager, "" + "DefaultReader_ResetOtherApp_BTSV"
                    )


                }
            } else if (resolvedApp != null && resolvedApp.equals("android") || resolvedApp == "com.huawei.android.internal.app" && resolvedApp != AppState.sortOrder) {

                // Because && binds tighter than ||, this branch runs when resolvedApp is
                // "android", or when it is the Huawei package and differs from sortOrder. It shows
                // DefaultReaderDialog with the MIME type under "mimtype", but only when that type
                // is non-empty.
                if (!AppState.selectedFolder.isNullOrEmpty() && !AppState.selectedFolder.isNullOrEmpty()) {

                    val resetConfirmRatingDialog = DefaultReaderDialog()
                    val bundle = Bundle()
                    bundle.putString("mimtype", AppState.selectedFolder)
                    resetConfirmRatingDialog.arguments = bundle
                    resetConfirmRatingDialog.show(
                        supportFragmentManager, "" + "DefaultReader_AfterResetOtherApp_BTSV"
                    )
                }
            }

        }

    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
