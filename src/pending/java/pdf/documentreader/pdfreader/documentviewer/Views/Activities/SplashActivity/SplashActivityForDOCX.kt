/*
 * Shows a splash screen while a document handed over by another app, or by a shortcut, is turned
 * into a local file path, then routes to the PDF viewer, the office viewer, the main screen or
 * language selection. onCreate sets the theme, starts a timer through startSplashTimer and
 * launches resolveFilePath on an IO coroutine; when the timer's animation ends, goToNextActivity
 * reads what resolution has written. The shared state is selectedPath, selectedName, selectedUri,
 * fileName and customExtensionAdded, and the timer and the resolution run at the same time.
 * onNewIntent reruns resolution for a new URI when PopupHelper.enabled is set, and either
 * navigates at once or leaves that to onResume through navigateOnResume.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout

import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAppOpenAdShow
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.utility.TinyDB

import java.io.File
import java.net.URI

import pager.ConfigSettingsBuilder

import remoteconfig.RemoteConfigBackend

import app.ads.listing.BasePermissionActivity
import app.ads.listing.copyUriToFile
import app.ads.listing.getExtensionLower
import app.ads.listing.getRealPathFromUri
import app.ads.listing.isNetworkAvailable
import app.ads.listing.logFirebaseEvent
import app.ads.listing.toggleOrientation

import logging.logDebug

import storage.copyUriToTempFile
import storage.getFileExtension


import fileutils.getFilePathFromUri

import pathutils.replaceExtension

import app.popup.PopupHelper
import prefs.AppPrefs

import app.helpers.applyEdgeToEdgeInsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class SplashActivityForDOCX : BasePermissionActivity() {

    /**
     * Coroutines launched here run on the IO dispatcher, so the path lookups and URI-to-file
     * copies in resolveFilePath stay off the main thread.
     */
    val backgroundScope = CoroutineScope(Dispatchers.IO)
    private var resolveJob: Job? = null
    val homeViewModel by viewModels<HomeVM>()
    val storageViewModel by viewModels<AllStorageFilesVM>()

    /**
     * Set from the resolved file's name in resolveFilePath and sent to the office viewer as
     * KEY_SELECTED_FILE_NAME; if resolution never sets it, fileName.toString() sends the text
     * "null".
     */
    var fileName: String? = null

    var mimeType: String? = null
    var dataUri: Uri? = null

    /**
     * Becomes true when the resolved file had no extension. goToNextActivity then checks the
     * extension-stripped path, and the flag is forwarded to the viewer as CustomExtensionAdded.
     */
    var customExtensionAdded = false

    /**
     * startSplashTimer always overwrites this default with 12000 or 3000 before it builds the
     * animator.
     */
    var splashDurationMs: Long = 5_000L
    var animator: ValueAnimator? = null

    /**
     * Set by onNewIntent when resolution finishes while PopupHelper.ready is false; onResume then
     * navigates and clears it.
     */
    var navigateOnResume = false

    /**
     * Chooses the splash length and starts the timer. For example, a non-premium user with network
     * and shouldShowLoadingText true sees the ad notice, an interstitial is requested and the wait
     * is 12000 ms. Every other case, including a premium or offline user for whom onCreate passes
     * true, gets 3000 ms.
     */
    fun startSplashTimer(shouldShowLoadingText: Boolean) {
        if (shouldShowLoadingText && !isPremium(this) && isNetworkAvailable(this@SplashActivityForDOCX)) {
            findViewById<TextView>(R.id.loading_textview).setText(
                getString(R.string.this_action_might_contains_ad)
            )
            AdsManagerX.loadInterAd(this, AdConfigManager.INTER_AD_OPEN_WITH, {}, {})
            splashDurationMs = 12_000L
        } else {
            splashDurationMs = 3_000L
        }
        logDebug("SplashActivityForDOCX OPenAd ${AdsManagerX.isOpenAdLoaded(AdConfigManager.APP_OPEN_AD)}")
        // The animated int values are never read, because the update listener is empty; the
        // animator serves only as a pausable timer whose end triggers goToNextActivity.
        animator = ValueAnimator.ofInt(INITIAL_STATE, splashDurationMs.toInt()).apply {
            duration = splashDurationMs
            addUpdateListener { }
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    backgroundScope.launch {
                        resolveJob?.join()
                        withContext(Dispatchers.Main) {
                            if (!isDestroyed) goToNextActivity()
                        }
                    }
                }

                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
            start()
        }
    }

    /**
     * Picks the theme before super.onCreate and setContentView so it applies to the inflated
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        AppPrefs.sharedPreferences =
            this@SplashActivityForDOCX.getSharedPreferences("APP", Context.MODE_PRIVATE)
        // CurrentTheme "3", which is also the default when unset, follows the system night mode;
        // "2" forces dark; any other value gives light.
        if (AppPrefs.sharedPreferences?.getString("CurrentTheme", "3") == "3") {
            val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)
            }

        }else if (AppPrefs.sharedPreferences?.getString("CurrentTheme", "3") == "2") {
            setTheme(R.style.DarkTheme)
        }else {
            setTheme(R.style.LightTheme)
        }


        super.onCreate(savedInstanceState)

// Trigger only once when activity first created (not on rotation)
        if (savedInstanceState == null) {
            logFirebaseEvent(this, "open_with_docx_started", "DOCX file opened from another app")
        }

        // The orientation and edge-to-edge insets are applied before and after the layout is set.
        toggleOrientation(this)
        setContentView(R.layout.activity_splash)
        applyEdgeToEdgeInsets(findViewById<ConstraintLayout>(R.id.clRoot))


        // finish() only schedules the close, so onCreate returns at once when fromSettings
        // is true.
        if (intent.getBooleanExtra("fromSettings", false)) {
            finish()
            return
        }

        // ✅ 1) Get the remote config instance
        val remoteConfig = RemoteConfigBackend.getInstance()

        // ✅ 2) Configure settings
        val configSettingsBuilder = ConfigSettingsBuilder()
        configSettingsBuilder.setMinimumFetchInterval(0) // Fetch fresh config every launch
        // The settings object is built from the configured builder and applied after
        // ensureInitialized, before fetch and activate.
        val configSettings = ConfigSettingsBuilder(configSettingsBuilder)
        remoteConfig.ensureInitialized()
        remoteConfig.setSettings(configSettings)

        // ✅ 3) Fetch and activate remote values
        remoteConfig.fetch()
        remoteConfig.activate()

        Log.e("default_reader_mimeType",intent.getStringExtra("default_reader_mimeType").toString())
        // For a shortcut launch the path comes straight from the extra. For example,
        // "/sdcard/a.docx" gives selectedName ".docx" and a file: URI. The !! throws if the extra
        // is missing.
        if (intent.getBooleanExtra("isFromShortcut", false)) {
            selectedPath = intent.getStringExtra("isFromShortcutPath")
            selectedName = "." + File(selectedPath!!).extension
            selectedUri = Uri.fromFile(File(selectedPath!!))
        }
        // Non-premium users with network start the timer only when the remote config callback
        // arrives, and isAdsEnabled decides whether the ad notice is shown. Everyone else starts
        // at once.
        if (!isPremium(this@SplashActivityForDOCX) && isNetworkAvailable(this)) {
            AdsManagerX.loadFirebaseRemoteConfig { isAdsEnabled ->
                startSplashTimer(isAdsEnabled)
            }
        } else {
            startSplashTimer(true)
        }
        val tempIntent = intent
        val tempAction = tempIntent.action
        mimeType = tempIntent.type
        dataUri = tempIntent.data
        Log.e("Filrtype", mimeType.toString())
        Log.e("Filrdata", dataUri.toString())
        // Resolution runs only for ACTION_VIEW intents that carry data. Otherwise selectedPath
        // keeps whatever the shortcut branch set, or null, and goToNextActivity takes its no-file
        // routes.
        if (Intent.ACTION_VIEW.equals(tempAction) && dataUri != null) {
            resolveJob = backgroundScope.launch { resolveFilePath(tempIntent.data, tempIntent) }
        }


        // With storage permission, both view models start loading file lists now; their callbacks
        // do nothing here.
        if (hasStoragePermission()) {
            homeViewModel.getFilesWithoutLiveData { }
            storageViewModel.getPellaToWithoutLiveData { }
        }
    }

    override fun onStart() {
        super.onStart()
        logDebug("SplashActivityForDOCX onStart")
    }

    override fun onPause() {
        super.onPause()
        // Pausing the timer keeps time spent in the background, for example behind an ad, out of
        // the splash duration; onResume continues it.
        animator?.pause()
    }

    override fun onResume() {
        super.onResume()
        animator?.resume()
        logDebug("SplashActivityForDOCX onResume")

        // Calls the ad library's isAppOpenAdShow with false each time the screen resumes.
        isAppOpenAdShow(this,false)

        // Completes a navigation that onNewIntent deferred because PopupHelper.ready was false
        // when its resolution finished.
        if (navigateOnResume) {
            goToNextActivity()
            navigateOnResume = false
                Log.e("IsadClosedd", "yess")
        }
    }

    /**
     * Turns the incoming URI into a readable file path, trying a different strategy according to
     * text found in the URI string. selectedName gets a leading dot plus the reported extension,
     * for example ".docx". Any exception in the chosen strategy falls back to a temp-file copy. A
     * path that exists but has no extension is then given one from selectedName.
     */
    fun resolveFilePath(uri: Uri?, intent: Intent) {
            var realPath: String? = null
            if (uri != null) {
                // Reads intent.data rather than the uri argument; both callers pass intent.data as
                // uri, so the two match.
                selectedUri = intent.data
                Log.e("tempUriiiiii:", selectedUri.toString())
                selectedName =
                    "." + getFileExtension(this@SplashActivityForDOCX, selectedUri)
                Log.e("tempFileExtension1:", selectedName.toString())
                try {
                    // File(URI(...)) accepts only an absolute file: URI and throws otherwise, as
                    // it does for a null path; such failures drop into the catch fallback.
                    if (selectedUri.toString().contains("com.opera.mini")) {
                        selectedPath = selectedUri?.let { getRealPathFromUri(it, this@SplashActivityForDOCX) }
                        selectedPath = File(URI(selectedPath)).absolutePath
                        Log.e("FileOpen_PATH0:", selectedPath.toString())
                    } else if (selectedUri.toString().contains("com.google.android.apps.docs.storage") || selectedUri.toString().contains("com.google.android.apps.docs.storage.legacy")) {
                        selectedPath = selectedUri?.let { getFilePathFromUri(it, this@SplashActivityForDOCX) }
                        if (File(
                                selectedPath!!
                            ).extension.isEmpty()
                        ) {
                            selectedPath = selectedPath + selectedName
                        }
                        Log.e("FileOpen_PATH211:", selectedPath.toString())
                    } else if (selectedUri.toString().contains("com.whatsapp")) {
                        // For URIs from this provider the content is copied through copyUriToFile
                        // and the copy's path is used.
                        realPath = selectedUri?.let { copyUriToFile(this@SplashActivityForDOCX, it) }
                        selectedPath = realPath
                        Log.e("FileOpen_PATH_001:", realPath.toString())
                    } else {
                        // Default route: ask for a direct path first, and copy to a temp file only
                        // when none is returned; a null copy makes the !! throw into the catch.
                        selectedPath = selectedUri?.let { getFilePathFromUri(it, this@SplashActivityForDOCX) }
                        if (selectedPath == null) {
                            selectedPath =
                                selectedUri?.let {
                                    copyUriToTempFile(
                                        this@SplashActivityForDOCX,
                                        it
                                    )!!.absolutePath
                                }
                            Log.e("FileOpen_PATH01:", selectedPath.toString())
                        }
                        Log.e("FileOpen_PATH1:", selectedPath.toString())
                    }
                } catch (e: Exception) {
                    // Fallback: copy to a temp file. When getExtensionLower of the copy does not
                    // equal selectedName, getRealPath replaces the path, even with null. The inner
                    // catch logs any further error and shows a message when no path was found.
                    try {
                        selectedPath =
                            selectedUri?.let {
                                copyUriToTempFile(
                                    this@SplashActivityForDOCX,
                                    it
                                )!!.absolutePath
                            }
                        Log.e("FileOpen_PATH2:", selectedPath.toString())
                        Log.e("FileURI___2:", selectedUri.toString())
                        if (!getExtensionLower(selectedPath!!).equals(selectedName)) {
                            realPath =
                                selectedUri?.let {
                                    getRealPathFromUri(
                                        it,
                                        this@SplashActivityForDOCX
                                    )
                                }
                            selectedPath = realPath
                            Log.e("FileOpen_PATH3:", realPath.toString())
                        }
                    } catch (e2: Exception) {
                        Log.e("ERRE2", "resolveFilePath failed", e2)
                        if (selectedPath == null) runOnUiThread {
                            Toast.makeText(this@SplashActivityForDOCX, R.string.file_notExist, Toast.LENGTH_SHORT).show()
                        }
                    }
                    Log.e("ERRE1", "onCreate: File FilePath:$selectedPath")
                    Log.e("ERRE1", "onCreate: File Uri:$selectedUri")
                    Log.e("ERRE1", "onCreate: File Mime Type:$selectedName")
                }
                // Post-processing runs only when the path points to an existing file. With no
                // extension, a non-PDF path goes through replaceExtension with selectedName minus
                // its dot ("docx" for ".docx"). A PDF path is left unchanged. Both set
                // customExtensionAdded.
                if (selectedPath != null && File(selectedPath!!).exists()) {
                    val fname: String? = File(selectedPath!!).name
                    fileName = fname ?: ""
                    val extension: String = File(selectedPath!!).extension
                    Log.e("exxxtnsion", extension.toString())
                    if (extension.isEmpty()) {
                        if (selectedName != ".pdf") {
                            selectedPath =
                                replaceExtension(
                                    selectedPath,
                                    selectedName!!.substring(1, selectedName!!.length)
                                )
                            customExtensionAdded = true
                        } else {
                            customExtensionAdded = true
                        }
                    }
                }
                Log.e("SPLASSS", "onCreate1: File Path:$selectedPath")
                Log.e("SPLASSS", "onCreate1: File Uri:$selectedUri")
                Log.e("SPLASSS", "onCreate1: File Mime Type:$selectedName")
            }
        }

    /**
     * Routes after the splash. With a resolved path it opens PDFViewerActivity for ".pdf" and
     * AppActivity for other types when the file exists, and shows a toast and goes to MainActivity
     * when it does not. With no path it goes to MainActivity or SelectLanguageActivity according
     * to stored onboarding flags.
     */
    fun goToNextActivity() {

        if (selectedPath != null) {
            if (customExtensionAdded) {

                // Strips the extension text appended in the path lookup to get back the path on
                // disk; for example, "/x/filedocx" with ".docx" gives "/x/file", and a pdf path is
                // checked as it is.
                val filePath =
                    if (selectedName == ".pdf") selectedPath!! else selectedPath!!.removeSuffix(selectedName!!.substring(1))
                Log.e("CustomExtensionPath", selectedPath.toString())
                Log.e("CustomExtension", selectedName.toString())

                if (File(filePath).exists()) {
                    Log.e("GOTO1", filePath.toString())
                    if (selectedName == ".pdf") {
                        val intent =
                            Intent(this@SplashActivityForDOCX, PDFViewerActivity::class.java)
                        intent.putExtra("Path", selectedPath)
                        intent.putExtra("TempURI", selectedUri.toString())
                        intent.putExtra("FileOpenFrom", "2")
                        intent.putExtra("CustomExtensionAdded", customExtensionAdded)
                        // CLEAR_TASK with NEW_TASK makes the viewer the only activity in a new
                        // task, so back does not return to the splash.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                    } else {
                        // Unlike the other launches, this one sets no task flags before starting
                        // AppActivity.
                        val intent = Intent(this, AppActivity::class.java)
                        intent.putExtra("KEY_SELECTED_FILE_PATH", selectedPath)
                        intent.putExtra("FileOpenFrom", "2")
                        intent.putExtra("KEY_SELECTED_FILE_NAME", fileName.toString())
                        intent.putExtra("TempURI", selectedUri.toString())
                        intent.putExtra("CustomExtensionAdded", customExtensionAdded)
                        startActivity(intent)
                        finish()
                    }
                } else {
                    Toast.makeText(this, R.string.file_notExist, Toast.LENGTH_SHORT).show()
                    Log.e("goToNextActivity", "MainActivityyyy")
                    // ad_on_back is written as 0 on the routes to MainActivity taken when the file
                    // is missing or no path is set.
                    TinyDB.getInstance(this).putLong("ad_on_back", 0)
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("IsFromSpalsh", "1")
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                    // Passing zero resources turns off the transition animation into MainActivity.
                    overridePendingTransition(0, 0)
                }
            } else {
                if (File(selectedPath!!).exists()) {
                    Log.e("GOTO2", selectedPath.toString())
                    if (selectedName == ".pdf") {
                        Log.e("FinalIntentPath", selectedPath.toString())
                        val intent =
                            Intent(this@SplashActivityForDOCX, PDFViewerActivity::class.java)
                        intent.putExtra("Path", selectedPath)
                        intent.putExtra("TempURI", selectedUri.toString())
                        intent.putExtra("FileOpenFrom", "2")
                        intent.putExtra("CustomExtensionAdded", customExtensionAdded)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                    } else {
                        val intent = Intent(this, AppActivity::class.java)
                        intent.putExtra("KEY_SELECTED_FILE_PATH", selectedPath)
                        intent.putExtra("FileOpenFrom", "2")
                        intent.putExtra("KEY_SELECTED_FILE_NAME", fileName.toString())
                        intent.putExtra("TempURI", selectedUri.toString())
                        intent.putExtra("CustomExtensionAdded", customExtensionAdded)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                    }
                } else {
                    TinyDB.getInstance(this).putLong("ad_on_back", 0)
                    Toast.makeText(this, R.string.file_notExist, Toast.LENGTH_SHORT).show()
                    Log.e("GOTO3", selectedPath.toString())
                    Log.e("goToNextActivity2", "MainActivityyyy")
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("IsFromSpalsh", "1")
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
        } else {
            Log.e("PathIs", "NULLLL")
            // With no file, a user who has already chosen a language goes to MainActivity.
            if (TinyDB.getInstance(this).getBoolean("isFirsTimeLanguageSelected")) {
                Log.e("goToNextActivity3", "MainActivityyyy")
                TinyDB.getInstance(this).putLong("ad_on_back", 0)
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("IsFromSpalsh", "1")
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
                overridePendingTransition(0, 0)
            } else {
                Log.e("PathIs2", "NULLLL")
                // Otherwise MainActivity is reached only when welcome_visited is "1" and
                // alreadygetedFiles is true; every other combination opens SelectLanguageActivity.
                if (AppPrefs.sharedPreferences?.getString("welcome_visited", "0") == "1") {
                    if (TinyDB.getInstance(this).getBoolean("alreadygetedFiles")) {
                        Log.e("goToNextActivity4", "MainActivityyyy")
                        TinyDB.getInstance(this).putLong("ad_on_back", 0)
                        val intent = Intent(this, MainActivity::class.java)
                        intent.putExtra("IsFromSpalsh", "1")
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                        overridePendingTransition(0, 0)
                    } else {
                        Log.e("SelectLanguageActivity", "3")
                        val intent = Intent(this, SelectLanguageActivity::class.java)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                        overridePendingTransition(0, 0)
                    }
                } else {
                    Log.e("SelectLanguageActivity", "3")
                    val intent = Intent(this, SelectLanguageActivity::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
        }
    }

    /**
     * Handles a new document sent to this running instance, but only while PopupHelper.enabled is
     * set; otherwise the new intent is ignored.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logDebug("SplashActivityForDOCX onNewIntent ${PopupHelper.enabled}")
        if (PopupHelper.enabled) {
            mimeType = intent.type
            dataUri = intent.data
            Log.e("Filrtype2", mimeType.toString())
            Log.e("Filrdata2", dataUri.toString())
            // A new intent with no data leaves the splash and goes to MainActivity.
            if (dataUri == null) {
                Log.e("onNewIntent", "MainActivityyyy")
                // This local intent hides the parameter for the rest of the branch.
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("IsFromSpalsh", "1")
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
                overridePendingTransition(0, 0)
            } else {
                // Resolution runs on IO. When PopupHelper.ready is set, navigation switches to the
                // main thread, which starting activities needs.
                backgroundScope.launch {
                    resolveFilePath(intent.data, intent)
                    if (PopupHelper.ready) {
                        withContext(Dispatchers.Main) {
                            // The coroutine can finish after the activity has been destroyed, and
                            // navigating from a destroyed activity is skipped.
                            if (isDestroyed) return@withContext
                            goToNextActivity()
                        }
                    } else {
                        // Navigation continues once the activity is resumed again
                        navigateOnResume = true
                    }
                }
            }
        }
    }

    /**
     * Removing the animator's listeners keeps a pending end callback from calling goToNextActivity
     * after destruction. The PopupHelper flags are reset so later instances start disabled and not
     * ready.
     */
    override fun onDestroy() {
        super.onDestroy()
        backgroundScope.cancel()
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator = null
        PopupHelper.enabled = false
        PopupHelper.ready = false
    }

    companion object {
        /**
         * The value the splash animator counts up from.
         */
        const val INITIAL_STATE = 0
    }

    /**
     * Leaving this empty without calling super makes back do nothing while the splash is shown.
     */
    override fun onBackPressed() {

    }

}
