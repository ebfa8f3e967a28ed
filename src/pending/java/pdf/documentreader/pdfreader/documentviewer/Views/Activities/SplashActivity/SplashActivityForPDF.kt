/*
 * Splash screen that takes a document opened from another app or a shortcut, turns it into a local
 * file path, and then opens a PDF viewer, a general document viewer, the main screen or language
 * selection. onCreate applies the theme and reads the incoming intent. It then either starts
 * ad-related loading or runs the progress animation directly. A VIEW intent with data is resolved
 * on an IO coroutine by processingIntentData, which fills the shared selectedUri, selectedName and
 * selectedPath fields and may set isCustomExtension. navigateToNextScreen reads those fields to
 * pick the destination, and onResume calls it once isAdClosed is set, while onNewIntent repeats
 * the resolution only while AdsLoadState.isSplashActive is true.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity

import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout

import ads.AdsLoadState

import app.actions.AnimationUpdateHandler

import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAppOpenAdShow
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.utility.TinyDB

import app.ads.listing.BasePermissionActivity
import app.ads.listing.copyUriToFile
import app.ads.listing.getExtensionLower
import app.ads.listing.getRealPathFromUri
import app.ads.listing.isNetworkAvailable
import app.ads.listing.logFirebaseEvent
import app.ads.listing.toggleOrientation

import fileutils.getFileExtension
import fileutils.getFileFromUri

import insets.applyEdgeToEdgeInsets

import java.io.File
import java.net.URI

import pager.a_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import app.animation.DispatchAnimatorListener

import pathutils.getFilePathFromUri

import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

import prefs.AppPrefs

import app.remoteconfig.ServiceFactory

import app.splash.AdConsentHelper
import app.splash.ConverterFunction
import app.splash.PdfSplashCallback

import uh.b_2

import uriutils.getUriPath

class SplashActivityForPDF : BasePermissionActivity() {

    /**
     * Progress animator built by startProgressAnimation; it is paused and resumed with the
     * activity and detached in onDestroy.
     */
    var animator: ValueAnimator? = null
    /**
     * Type and data of the latest incoming intent; onNewIntent overwrites both.
     */
    var mimeType: String? = null
    var dataUri: Uri? = null
    /**
     * Set by processingIntentData when the resolved file has no extension. navigateToNextScreen
     * then checks selectedPath without the appended extension text, and forwards the flag as
     * CustomExtensionAdded.
     */
    var isCustomExtension = false
    /**
     * When true, the next onResume navigates once and resets it to false.
     */
    var isAdClosed = false
    /**
     * Animation length in milliseconds; startProgressAnimation replaces this default with 12000 or
     * 3000.
     */
    var adDuration: Long = 5000
    /**
     * Name of the resolved file, sent to the document viewer as KEY_SELECTED_FILE_NAME; if it was
     * never set, toString() sends the text null.
     */
    var fileName: String? = null
    /**
     * Background scope so URI lookups in processingIntentData run off the main thread.
     */
    val scope = CoroutineScope(Dispatchers.IO)
    private var resolveJob: Job? = null
    private val homeVM by viewModels<HomeVM>()
    private val allStorageFilesVM by viewModels<AllStorageFilesVM>()

    /**
     * Chooses the next screen from the shared selection fields. With a path, it opens the PDF
     * viewer when selectedName is exactly .pdf (case-sensitive) and the general viewer otherwise,
     * but only if the checked file exists. A missing file shows a toast and falls back to the main
     * screen. Without a path, it goes to the main screen if the language flag is set, or if
     * welcome_visited is 1 and files were already gathered; otherwise it goes to language
     * selection. Every branch finishes this activity.
     */
    fun navigateToNextScreen() {
        // Waits for the uri resolution so the file it gives is opened.
        if (resolveJob?.isCompleted == false) {
            resolveJob?.invokeOnCompletion { runOnUiThread { if (!isDestroyed) navigateToNextScreen() } }
            return
        }
        if (selectedPath != null) {
            if (isCustomExtension) {
                // Strips the extension text appended in the path lookup to get back the path on
                // disk; for example, "/d/filedocx" with ".docx" gives "/d/file", and a pdf path is
                // checked as it is.
                val newPath =
                    if (selectedName == ".pdf") selectedPath!! else selectedPath!!.removeSuffix(selectedName!!.substring(1))
                Log.e("CustomExtensionPath", "$selectedPath")
                Log.e("CustomExtension", "$selectedName")
                // Only newPath is tested for existence here; the intents below still carry
                // selectedPath.
                if (File(newPath).exists()) {
                    Log.e("GOTO1", "$newPath")
                    if (selectedName == ".pdf") {
                        val intent =
                            Intent(
                                this@SplashActivityForPDF,
                                PDFViewerActivity::class.java,
                            )
                        intent.putExtra("Path", selectedPath)
                        intent.putExtra("TempURI", selectedUri.toString())
                        intent.putExtra("FileOpenFrom", "2")
                        intent.putExtra("CustomExtensionAdded", isCustomExtension)
                        // NEW_TASK with CLEAR_TASK makes the viewer the root of a fresh task, so
                        // pressing back from it cannot return to the splash.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        finish()
                    } else {
                        val intent =
                            Intent(
                                this@SplashActivityForPDF,
                                AppActivity::class.java,
                            )
                        intent.putExtra("KEY_SELECTED_FILE_PATH", selectedPath)
                        intent.putExtra("FileOpenFrom", "2")
                        intent.putExtra("KEY_SELECTED_FILE_NAME", fileName.toString())
                        intent.putExtra("TempURI", selectedUri.toString())
                        intent.putExtra("CustomExtensionAdded", isCustomExtension)
                        // This launch sets no task flags, unlike the other viewer launches, so the
                        // viewer joins the current task.
                        startActivity(intent)
                        finish()
                        return
                    }
                } else {
                    Toast
                        .makeText(
                            this,
                            R.string.file_notExist,
                            Toast.LENGTH_SHORT,
                        ).show()
                    Log.e("goToNextActivity", "MainActivityyyy")
                    // ad_on_back is reset to 0 before every hand-off to the main screen.
                    TinyDB.getInstance(this@SplashActivityForPDF).putLong("ad_on_back", 0L)
                    val intent = Intent(this@SplashActivityForPDF, MainActivity::class.java)
                    intent.putExtra("IsFromSpalsh", "1")
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finish()
                    overridePendingTransition(0, 0)
                }
            } else {
                // Without a custom extension, the resolved path itself must exist.
                if (File(selectedPath).exists()) {
                    Log.e("GOTO2", "$selectedPath")
                    if (selectedName == ".pdf") {
                        Log.e("FinalIntentPath", "$selectedPath")
                        val intent =
                            Intent(
                                this@SplashActivityForPDF,
                                PDFViewerActivity::class.java,
                            )
                        intent.putExtra("Path", selectedPath)
                        intent.putExtra("TempURI", selectedUri.toString())
                        intent.putExtra("FileOpenFrom", "2")
                        intent.putExtra("CustomExtensionAdded", isCustomExtension)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        finish()
                    } else {
                        val intent =
                            Intent(
                                this@SplashActivityForPDF,
                                AppActivity::class.java,
                            )
                        intent.putExtra("KEY_SELECTED_FILE_PATH", selectedPath)
                        intent.putExtra("FileOpenFrom", "2")
                        intent.putExtra("KEY_SELECTED_FILE_NAME", fileName.toString())
                        intent.putExtra("TempURI", selectedUri.toString())
                        intent.putExtra("CustomExtensionAdded", isCustomExtension)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        finish()
                    }
                } else {
                    TinyDB.getInstance(this@SplashActivityForPDF).putLong("ad_on_back", 0L)
                    Toast
                        .makeText(
                            this,
                            R.string.file_notExist,
                            Toast.LENGTH_SHORT,
                        ).show()
                    Log.e("GOTO3", "$selectedPath")
                    Log.e("goToNextActivity2", "MainActivityyyy")
                    val intent = Intent(this@SplashActivityForPDF, MainActivity::class.java)
                    intent.putExtra("IsFromSpalsh", "1")
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
        } else {
            Log.e("PathIs", "NULLLL")
            // When this TinyDB flag is true, language selection is skipped and the main screen
            // opens directly.
            if (TinyDB.getInstance(this@SplashActivityForPDF).getBoolean("isFirsTimeLanguageSelected")) {
                Log.e("goToNextActivity3", "MainActivityyyy")
                TinyDB.getInstance(this@SplashActivityForPDF).putLong("ad_on_back", 0L)
                val intent = Intent(this@SplashActivityForPDF, MainActivity::class.java)
                intent.putExtra("IsFromSpalsh", "1")
                intent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
                overridePendingTransition(0, 0)
            } else {
                Log.e("PathIs2", "NULLLL")
                // If sharedPreferences were null, the safe call yields null, the comparison fails
                // and language selection is shown.
                if (AppPrefs.sharedPreferences?.getString("welcome_visited", "0") == "1" &&
                    TinyDB.getInstance(this@SplashActivityForPDF).getBoolean("alreadygetedFiles")
                ) {
                    Log.e("goToNextActivity4", "MainActivityyyy")
                    TinyDB.getInstance(this@SplashActivityForPDF).putLong("ad_on_back", 0L)
                    val intent = Intent(this@SplashActivityForPDF, MainActivity::class.java)
                    intent.putExtra("IsFromSpalsh", "1")
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finish()
                    overridePendingTransition(0, 0)
                } else {
                    Log.e("SelectLanguageActivity", "3")
                    val intent = Intent(this@SplashActivityForPDF, SelectLanguageActivity::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back is ignored on the splash screen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //region Check Theme
        AppPrefs.sharedPreferences = getSharedPreferences("APP", MODE_PRIVATE)
        // CurrentTheme 3, which is also the default when unset, follows the system night mode; 2
        // forces dark and any other value gives light. setTheme must run before super.onCreate and
        // setContentView for the style to apply.
        if (AppPrefs.sharedPreferences?.getString("CurrentTheme", "3") == "3") {
            if ((this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)
            }
        } else if (AppPrefs.sharedPreferences?.getString("CurrentTheme", "3") == "2") {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.LightTheme)
        }
        //endregion
        super.onCreate(savedInstanceState)
        // Logged only on a fresh start, not when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            logFirebaseEvent("open_with_pdf_started", "PDF file opened from another app")
        }
        toggleOrientation(this@SplashActivityForPDF)
        setContentView(R.layout.activity_splash)
        val clRoot = findViewById<ConstraintLayout>(R.id.clRoot)
        // The !! throws if the inflated layout has no clRoot.
        applyEdgeToEdgeInsets(clRoot!!)
        // finish() does not return, so the rest of onCreate still runs for this instance.
        if (intent.getBooleanExtra("fromSettings", false)) {
            finish()
        }

        val remoteConfig = b_2.e()
        val settingsBuilder = a_2()
        settingsBuilder.b(0L)
        val configSettings = a_2(settingsBuilder)
        remoteConfig.i()
        remoteConfig.g(configSettings)
        remoteConfig.b()
        remoteConfig.a()

        Log.e("default_reader_mimeType", "${intent.getStringExtra("default_reader_mimeType")}")

        // A shortcut supplies a plain file path. The extension comes from the file name with a dot
        // prefixed, so /d/x.pdf gives .pdf, and selectedUri is a file URI for the same path.
        if (intent.getBooleanExtra("isFromShortcut", false)) {
            selectedPath = intent.getStringExtra("isFromShortcutPath")
            selectedName = "." + File(selectedPath).extension
            selectedUri = Uri.fromFile(File(selectedPath))
        }
        // Config loading runs only for non-premium users with a network. Otherwise the animation
        // starts at once with shouldLoadAd true, but startProgressAnimation repeats the same
        // premium and network checks, fails them and picks 3000 ms.
        if (!isPremium(this) && isNetworkAvailable(this)) {
            AdsManagerX.loadFirebaseRemoteConfig(PdfSplashCallback(this, 3))
        } else {
            startProgressAnimation(true)
        }
        val openIntent = intent
        val action = openIntent.action

        mimeType = openIntent.type
        dataUri = openIntent.data
        Log.e("Filrtype", "$mimeType")
        Log.e("Filrdata", "$dataUri")
        // Only VIEW intents with data are resolved. The coroutine runs alongside the rest of
        // onCreate, which does not wait for it; navigateToNextScreen does.
        if (Intent.ACTION_VIEW == action && dataUri != null) {
            resolveJob = scope.launch {
                processingIntentData(dataUri, openIntent)
            }
        }
        // isReady() gates the two file listings, each reporting to its own PdfSplashCallback.
        if (isReady()) {
            homeVM.getFilesWithoutLiveData(PdfSplashCallback(this, 0))
            allStorageFilesVM.getPellaToWithoutLiveData(PdfSplashCallback(this, 2))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
        // Listeners are removed before the animator is dropped, so its callbacks no longer reach
        // this destroyed activity.
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator = null
        // Clearing isSplashActive makes onNewIntent ignore intents from now on.
        AdsLoadState.isSplashActive = false
        AdsLoadState.isSplashStarted = false
    }

    /**
     * Handles an intent delivered to the existing instance, but only while the splash is active;
     * other intents are ignored. Data is resolved as in onCreate without checking the action, and
     * an intent without data goes straight to the main screen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (AdsLoadState.isSplashActive) {
            mimeType = intent.type
            dataUri = intent.data
            Log.e("Filrtype2", "$mimeType")
            Log.e("Filrdata2", "$dataUri")
            if (dataUri != null) {
                resolveJob = scope.launch {
                    processingIntentData(dataUri, intent)
                }
            } else {
                Log.e("onNewIntent", "MainActivityyyy")
                // This local intent shadows the parameter; from here on, intent means the new
                // MainActivity intent.
                val intent = Intent(this@SplashActivityForPDF, MainActivity::class.java)
                intent.putExtra("IsFromSpalsh", "1")
                intent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
                overridePendingTransition(0, 0)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops the progress while the screen is hidden; resume continues from the same
        // point.
        animator?.pause()
    }

    override fun onResume() {
        super.onResume()
        animator?.resume()
        AdConsentHelper.logDebug("SplashActivityForDOCX onResume")
        isAppOpenAdShow(this, false)
        // Navigation after the ad waits until the activity is in the foreground. The flag is
        // cleared so a later resume does not navigate a second time.
        if (isAdClosed) {
            navigateToNextScreen()
            isAdClosed = false
            Log.e("IsadClosedd", "yess")
        }
    }

    override fun onStart() {
        super.onStart()
        AdConsentHelper.logDebug("SplashActivityForDOCX onStart")
    }

    /**
     * Runs the splash progress for adDuration ms. If an ad is allowed (shouldLoadAd, not premium,
     * online), it shows the ad notice, starts loading the open-with interstitial and uses 12000
     * ms; otherwise it uses 3000 ms. The animator counts from 0 up to that many ms, passing
     * updates to AnimationUpdateHandler and lifecycle events to DispatchAnimatorListener.
     */
    fun startProgressAnimation(shouldLoadAd: Boolean) {
        adDuration =
            if (shouldLoadAd && !isPremium(this) && isNetworkAvailable(this)) {
                findViewById<TextView>(R.id.loading_textview).text = getString(R.string.this_action_might_contains_ad)
                AdsManagerX.loadInterAd(
                    this,
                    AdConfigManager.INTER_AD_OPEN_WITH,
                    ServiceFactory(27),
                    ConverterFunction(1),
                )
                12000L
            } else {
                3000L
            }
        AdConsentHelper.logDebug("SplashActivityForDOCX OPenAd ${AdsManagerX.isOpenAdLoaded(AdConfigManager.APP_OPEN_AD)}")
        animator =
            ValueAnimator.ofInt(0, adDuration.toInt())?.apply {
                duration = adDuration
                addUpdateListener(
                    AnimationUpdateHandler(
                        this@SplashActivityForPDF,
                        10,
                    ),
                )
                addListener(DispatchAnimatorListener(this@SplashActivityForPDF, 7))
                start()
            }
    }

    companion object {
        /**
         * Compared with an extension's length to detect a path that has no extension.
         */
        const val defaultValue = 0

        /**
         * Resolves the intent into selectedUri, selectedName and selectedPath, choosing a strategy
         * by substrings of the URI text, and marks isCustomExtension when the resulting file has
         * no extension. A null uri leaves every field untouched. When uri is not null, the fields
         * are taken from intent.data rather than from the uri argument.
         */
        fun SplashActivityForPDF.processingIntentData(
            uri: Uri?,
            intent: Intent,
        ) {
            // selectedName is always the looked-up extension with a dot prefixed, such as .pdf,
            // and is the form compared with .pdf elsewhere.
            uri?.let {
                selectedUri = intent.data
                Log.e("tempUriiiiii:", "$selectedUri")

// Determine the file extension
                selectedName = "." + getFileExtension(this@processingIntentData, selectedUri)
                Log.e("tempFileExtension1:", "$selectedName")

// Resolve the file path depending on the app that shared the URI
                try {
                    // Substring matches are case-sensitive and tested in order, so the first match
                    // decides the strategy; any exception thrown in these branches switches to the
                    // fallback in the catch.
                    if ("$selectedUri".contains("com.opera.mini", ignoreCase = false)) {
                        selectedPath = selectedUri?.let { getUriPath(it, this@processingIntentData) }
                        // getUriPath's result is parsed as a URI, so it must be an absolute file
                        // URI. Otherwise URI or File throws and the catch takes over.
                        selectedPath = File(URI(selectedPath)).absolutePath
                        Log.e("FileOpen_PATH0:", "$selectedPath")
                    } else if ("$selectedUri".contains("com.google.android.apps.docs.storage", ignoreCase = false) ||
                        "$selectedUri".contains("com.google.android.apps.docs.storage.legacy", ignoreCase = false)
                    ) {
                        selectedPath = selectedUri?.let { getFilePathFromUri(it, this@processingIntentData) }
                        // A looked-up path without an extension gets selectedName appended, so
                        // /c/abc with .pdf becomes /c/abc.pdf. A null path throws here and goes to
                        // the catch.
                        if (File(selectedPath!!).extension.length == defaultValue) {
                            selectedPath += selectedName
                        }
                        Log.e("FileOpen_PATH211:", "$selectedPath")
                    } else if ("$selectedUri".contains("com.whatsapp", ignoreCase = false)) {
                        // Resolved through copyUriToFile rather than a path lookup.
                        selectedPath = selectedUri?.let { copyUriToFile(this@processingIntentData, it) }
                        Log.e("FileOpen_PATH_001:", "$selectedPath")
                    } else {
                        selectedPath = selectedUri?.let { getFilePathFromUri(it, this@processingIntentData) }
                        // If the path lookup gives null, a File is taken from the URI instead. A
                        // null File throws at !! and goes to the catch.
                        if (selectedPath == null) {
                            selectedPath = selectedUri?.let { getFileFromUri(this@processingIntentData, it)!!.absolutePath }
                            Log.e("FileOpen_PATH01:", "$selectedPath")
                        }
                        Log.e("FileOpen_PATH1:", "$selectedPath")
                    }
                } catch (e: Exception) {
                    // Fall back to resolving a file from the URI
                    try {
                        // Fallback: the File from the URI is tried first. If its extension does
                        // not match selectedName, getRealPathFromUri replaces it.
                        selectedPath = selectedUri?.let { getFileFromUri(this@processingIntentData, it)!!.absolutePath }
                        Log.e("FileOpen_PATH2:", "$selectedPath")
                        Log.e("FileURI___2:", "$selectedUri")
                        if (selectedPath!!.getExtensionLower() != selectedName) {
                            selectedPath = selectedUri?.getRealPathFromUri(this@processingIntentData)
                            Log.e("FileOpen_PATH3:", "$selectedPath")
                        }
                    } catch (e2: Exception) {
                        Log.e("ERRE1", "onCreate: File path could not be resolved", e2)
                        if (selectedPath == null) runOnUiThread {
                            Toast.makeText(this@processingIntentData, R.string.file_notExist, Toast.LENGTH_SHORT).show()
                        }
                    }
                    // Reached whether or not the fallback succeeded, because its own exceptions
                    // are caught. selectedPath keeps its last assigned value; a null one has shown
                    // a message.
                    Log.e("ERRE1", "onCreate: File FilePath:$selectedPath")
                    Log.e("ERRE1", "onCreate: File Uri:$selectedUri")
                    Log.e("ERRE1", "onCreate: File Mime Type:$selectedName")
                }

                // Only an existing file is inspected, and fileName is set only here.
                if (selectedPath != null && File(selectedPath).exists()) {
                    fileName = File(selectedPath!!).name ?: ""
                    val extension = File(selectedPath!!).extension
                    Log.e("exxxtnsion", extension.toString())
                    // A file with no extension is always flagged as custom. For non-PDF names,
                    // selectedName without its leading dot is appended to selectedPath, so .docx
                    // appends docx; for .pdf the path is left unchanged.
                    if (extension.isEmpty()) {
                        if (selectedName != ".pdf") {
                            selectedPath = "$selectedPath${selectedName!!.substring(1, selectedName!!.length)}"
                            isCustomExtension = true
                        } else {
                            isCustomExtension = true
                        }
                    }
                }

                Log.e("SPLASSS", "onCreate1: File Path:$selectedPath")
                Log.e("SPLASSS", "onCreate1: File Uri:$selectedUri")
                Log.e("SPLASSS", "onCreate1: File Mime Type:$selectedName")
            }
        }
    }
}
