/*
 * Splash screen shown when a document is opened from another app. It turns the incoming content
 * URI into a readable local file path and then routes to the matching viewer. onCreate applies the
 * theme and starts a progress animation whose length depends on whether an interstitial ad may
 * load. It also launches resolveFilePath on an IO coroutine, which fills selectedUri,
 * selectedName, selectedPath, fileName and customExtensionAdded. When the animation ends,
 * navigateToNextScreen reads those fields to pick the PDF viewer, the office viewer, the main
 * screen or the language picker; if the ad state blocks navigation at that moment,
 * pendingNavigation defers it to the next onResume.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.progressindicator.LinearProgressIndicator

import app.ads.listing.BasePermissionActivity
import app.ads.listing.copyUriToFile
import app.ads.listing.getExtensionLower
import app.ads.listing.getRealPathFromUri
import app.ads.listing.isNetworkAvailable
import app.ads.listing.logFirebaseEvent
import app.ads.listing.toggleOrientation

import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAppOpenAdShow
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.utility.TinyDB

import coroutine.DescriptorFactory

import app.helpers.applyEdgeToEdgeInsets

import java.io.File
import java.net.URI

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

import prefs.AppPrefs

import remoteconfig.RemoteConfigBackend

import settings.ConfigSettings

import app.splash.AdConsentHelper

import app.billing2.BlockingQuery

import app.util3.BaseEncoder

import app.util.AppUtils

class SplashActivityForPPT : BasePermissionActivity() {
    /**
     * Drives the splash progress bar, and its end callback triggers navigation. For that reason it
     * is paused and resumed with the activity and detached in onDestroy.
     */
    private var animator: ValueAnimator? = null
    /**
     * Data URI of the most recent intent, set in onCreate and again in onNewIntent before
     * resolution.
     */
    private var dataUri: Uri? = null
    /**
     * Set when the animation ends while the ad-state check says not to navigate; onResume then
     * navigates and clears it.
     */
    private var pendingNavigation: Boolean = false
    /**
     * Created on the first access to value. The factory comes from HomeVM.getInstance, whose
     * result is asserted non-null, so a null instance throws at that point.
     */
    private val homeVM = ViewModelLazy(
        HomeVM::class,
        { viewModelStore },
        { HomeVM.Companion.getInstance(application)!!.factory },
        { defaultViewModelCreationExtras })
    /**
     * Built with the standard AndroidViewModelFactory. Like homeVM, it is only instantiated when
     * storage permission allows the preload in onCreate.
     */
    private val vmAllStorageFile = ViewModelLazy(
        AllStorageFilesVM::class,
        { viewModelStore },
        { ViewModelProvider.AndroidViewModelFactory.getInstance(application) },
        { defaultViewModelCreationExtras })
    /**
     * The initial value is overwritten in startSplashTimer with 12000 or 3000 ms before the
     * animator reads it.
     */
    private var duration: Long = 5000

    /**
     * Standalone scope on the IO dispatcher, so file resolution, which may copy content into a
     * temp file, stays off the main thread.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)
    private var resolveJob: Job? = null
    private var fileName: String? = null
    /**
     * True when resolveFilePath found an existing file without an extension. navigateToNextScreen
     * then takes the dedicated branch, and the flag is forwarded to the viewer as an extra.
     */
    private var customExtensionAdded: Boolean = false
    /**
     * MIME type of the incoming intent; here it is only logged.
     */
    private var mimeType: String? = null

    // Opens the resolved file in its viewer, otherwise continues to the main or language screen.
    fun navigateToNextScreen() {
        // Waits for the uri resolution so the file it gives is opened.
        if (resolveJob?.isCompleted == false) {
            resolveJob?.invokeOnCompletion { runOnUiThread { if (!isDestroyed) navigateToNextScreen() } }
            return
        }
        // A null path means no file was resolved (a plain launch or a failed resolution); that
        // case is handled by the run block at the end.
        selectedPath?.let { path ->
            if (customExtensionAdded) {
                // Strips the extension text appended in resolveFilePath to get back the path on
                // disk; for example, "/c/deckpptx" with ".pptx" gives "/c/deck", and a pdf path
                // is checked as it is.
                val targetPath =
                    if (selectedName == ".pdf") path else path.removeSuffix(selectedName!!.substring(1))
                Log.e("CustomExtensionPath", selectedPath.toString())
                Log.e("CustomExtension", selectedName.toString())
                if (File(targetPath).exists()) {
                    Log.e("GOTO1", targetPath.toString())
                    // selectedName carries its leading dot, so only an exact, case-sensitive
                    // ".pdf" goes to the PDF viewer; every other extension goes to the office
                    // viewer.
                    if (selectedName == ".pdf") {
                        Intent(this@SplashActivityForPPT, PDFViewerActivity::class.java).apply {
                            putExtra("Path", selectedPath)
                            putExtra("TempURI", selectedUri.toString())
                            putExtra("FileOpenFrom", "2")
                            putExtra("CustomExtensionAdded", customExtensionAdded)
                            // NEW_TASK with CLEAR_TASK removes the splash and everything under it
                            // from the stack, so Back from the viewer does not return here.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(this)
                        }
                        finish()
                    } else {
                        Intent(this, AppActivity::class.java).apply {
                            putExtra("KEY_SELECTED_FILE_PATH", selectedPath)
                            putExtra("FileOpenFrom", "2")
                            putExtra("KEY_SELECTED_FILE_NAME", fileName.toString())
                            putExtra("TempURI", selectedUri.toString())
                            putExtra("CustomExtensionAdded", customExtensionAdded)
                            startActivity(this)
                            finish()
                        }
                    }
                } else {
                    // Resolution produced a path but no file exists there, so the user sees a
                    // toast and is sent to the main screen instead.
                    Toast.makeText(this, R.string.file_notExist, Toast.LENGTH_SHORT).show()
                    Log.e("goToNextActivity", "MainActivityyyy")
                    // The "ad_on_back" value is reset to 0 on every route to MainActivity in this
                    // method.
                    TinyDB.getInstance(this).putLong("ad_on_back", 0)
                    Intent(this@SplashActivityForPPT, MainActivity::class.java).apply {
                        putExtra("IsFromSpalsh", "1")
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(this)
                    }
                    finish()
                    // Passing zero for both animations suppresses the activity transition.
                    overridePendingTransition(0, 0)
                }
            } else {
                // Regular case: the resolved path already had an extension and is checked and
                // opened unchanged.
                if (File(path).exists()) {
                    Log.e("GOTO2", selectedPath.toString())

                    if (selectedName == ".pdf") {
                        Log.e("FinalIntentPath", selectedPath.toString())
                        Intent(this, PDFViewerActivity::class.java).apply {
                            putExtra("Path", selectedPath)
                            putExtra("TempURI", selectedUri.toString())
                            putExtra("FileOpenFrom", "2")
                            putExtra("CustomExtensionAdded", customExtensionAdded)
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(this)
                        }
                        finish()
                    } else {
                        Intent(this, AppActivity::class.java).apply {
                            putExtra("KEY_SELECTED_FILE_PATH", selectedPath)
                            putExtra("FileOpenFrom", "2")
                            putExtra("KEY_SELECTED_FILE_NAME", fileName.toString())
                            putExtra("TempURI", selectedUri.toString())
                            putExtra("CustomExtensionAdded", customExtensionAdded)
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(this)
                            finish()
                        }

                    }
                } else {
                    TinyDB.getInstance(this).putLong("ad_on_back", 0)
                    Toast.makeText(this, R.string.file_notExist, Toast.LENGTH_SHORT).show()
                    Log.e("GOTO3", selectedPath.toString())
                    Log.e("goToNextActivity2", "MainActivityyyy")
                    Intent(this@SplashActivityForPPT, MainActivity::class.java).apply {
                        putExtra("IsFromSpalsh", "1")
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(this)
                    }
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
        } ?: run {
            // Without a path the splash acts as a launcher: it opens the main screen if a language
            // was selected before, and otherwise checks the welcome state.
            Log.e("PathIs", "NULLLL")
            if (TinyDB.getInstance(this).getBoolean("isFirsTimeLanguageSelected")) {
                Log.e("goToNextActivity3", "MainActivityyyy")
                TinyDB.getInstance(this).putLong("ad_on_back", 0)
                Intent(this, MainActivity::class.java).apply {
                    putExtra("IsFromSpalsh", "1")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(this)
                }
                finish()
                overridePendingTransition(0, 0)
            } else {
                Log.e("PathIs2", "NULLLL")
                // Language selection is skipped only when the "welcome_visited" preference is "1"
                // and the "alreadygetedFiles" flag is true.
                if (AppPrefs.prefs?.getString("welcome_visited", "0") == "1" && TinyDB.getInstance(this).getBoolean("alreadygetedFiles")) {
                    Log.e("goToNextActivity4", "MainActivityyyy")
                    TinyDB.getInstance(this).putLong("ad_on_back", 0)
                    Intent(this, MainActivity::class.java).apply {
                        putExtra("IsFromSpalsh", "1")
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(this)
                    }
                    finish()
                    overridePendingTransition(0, 0)
                } else {
                    Log.e("SelectLanguageActivity", "3")
                    // First-run route: language selection opens, and ad_on_back is not reset on
                    // this path.
                    Intent(this, SelectLanguageActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(this)
                    }
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_STATE: Int = 0

        /**
         * Fills the activity's selection fields from an incoming intent and runs on ioScope, so it
         * must not touch views. The uri argument only gates the work; the URI actually used is
         * re-read from intent.data.
         */
        @JvmStatic
        fun resolveFilePath(
            ppt: SplashActivityForPPT,
            uri: Uri?,
            intent: Intent
        ) {
            if (uri != null) {
                ppt.selectedUri = intent.data
                Log.e("tempUriiiiii:", ppt.selectedUri.toString())
                // The extension is stored with a leading dot, e.g. "pptx" becomes ".pptx", which
                // is the form navigateToNextScreen compares against ".pdf".
                ppt.selectedName = "." + BaseEncoder.getFileExtension(ppt, ppt.selectedUri)
                Log.e("tempFileExtension1:", ppt.selectedName.toString())
                try {
                    // The strategy is chosen by substrings of the URI's string form, checked in
                    // this order; the first match wins.
                    if (ppt.selectedUri.toString().contains("com.opera.mini", false)) {
                        val mPath = ppt.selectedUri?.let { contentUri ->
                            contentUri.let {
                                DescriptorFactory.getFileUriString(
                                    contentUri,
                                    ppt
                                )
                            }
                        }
                        ppt.selectedPath = mPath
                        // File(URI) accepts only an absolute file: URI. Any other scheme, a
                        // malformed string or a null result from getFileUriString throws and falls
                        // into the catch below.
                        ppt.selectedPath = File(URI(ppt.selectedPath)).absolutePath
                        Log.e("FileOpen_PATH0:", ppt.selectedPath.toString())
                    } else if (ppt.selectedUri.toString().contains(
                            "com.google.android.apps.docs.storage",
                            false
                        ) || ppt.selectedUri.toString().contains(
                            "com.google.android.apps.docs.storage.legacy",
                            false
                        )
                    ) {
                        // If the helper returns null, File(null) on the next line throws a
                        // NullPointerException and control moves to the catch.
                        ppt.selectedPath = ppt.selectedUri?.let { AppUtils.getFilePathFromUri(it, ppt) }
                        // Here the dot-prefixed extension is appended, so "/c/deck" with ".pptx"
                        // becomes "/c/deck.pptx".
                        if (File(ppt.selectedPath).extension.isEmpty()) {
                            ppt.selectedPath = ppt.selectedPath + ppt.selectedName
                        }
                        Log.e("FileOpen_PATH211:", ppt.selectedPath.toString())
                    } else {
                        if (ppt.selectedUri.toString().contains("com.whatsapp", false)) {
                            // For this provider the content is copied with copyUriToFile, and the
                            // copy's path is used.
                            val mPath2 = ppt.selectedUri?.let { copyUriToFile(ppt, it) }
                            ppt.selectedPath = mPath2
                            Log.e("FileOpen_PATH_001:", ppt.selectedPath.toString())
                        } else {

                            ppt.selectedPath = ppt.selectedUri?.let { AppUtils.getFilePathFromUri(it, ppt) }
                            // When no real path can be derived, the content is copied to a temp
                            // file; the !! makes a null copy throw into the catch.
                            if (ppt.selectedPath == null) {
                                ppt.selectedPath = ppt.selectedUri?.let {
                                    BaseEncoder.copyUriToTempFile(ppt, it)!!.absolutePath
                                }
                                Log.e("FileOpen_PATH01:", ppt.selectedPath.toString())
                            }

                            Log.e("FileOpen_PATH1:", ppt.selectedPath.toString())
                        }
                    }
                } catch (e4: java.lang.Exception) {
                    // Fallback for any failure above: copy the content to a temp file and use that
                    // path. Failures in this block are logged by the inner catch, leaving
                    // selectedPath at its last assigned value; a null one shows a message.
                    try {

                        ppt.selectedPath = ppt.selectedUri?.let { BaseEncoder.copyUriToTempFile(ppt, it)!!.absolutePath }
                        Log.e("FileOpen_PATH2:", ppt.selectedPath.toString())
                        Log.e("FileURI___2:", ppt.selectedUri.toString())
                        ppt.selectedPath!!.let {
                            // If the copy's extension equals selectedName (without its dot), the
                            // copy is kept. Otherwise the path is replaced by the result of
                            // getRealPathFromUri.
                            if (it.getExtensionLower().equals(ppt.selectedName?.substring(1))) {
                                return@let
                            }
                            ppt.selectedPath = ppt.selectedUri?.let { contentUri -> getRealPathFromUri(contentUri, ppt) }
                            Log.e("FileOpen_PATH3:", ppt.selectedPath.toString())
                        }

                    } catch (e5: java.lang.Exception) {
                        Log.e("ERRE1", "onCreate: File path could not be resolved", e5)
                        if (ppt.selectedPath == null) ppt.runOnUiThread {
                            Toast.makeText(ppt, R.string.file_notExist, Toast.LENGTH_SHORT).show()
                        }
                    }
                    Log.e("ERRE1", "onCreate: File FilePath:" + ppt.selectedPath)
                    Log.e("ERRE1", "onCreate: File Uri:" + ppt.selectedUri)
                    Log.e("ERRE1", "onCreate: File Mime Type:" + ppt.selectedName)
                }

                // Post-processing runs only for a path that exists on disk; otherwise
                // customExtensionAdded stays false and fileName stays unset.
                if ((ppt.selectedPath != null) && File(ppt.selectedPath!!).exists()) {
                    // fileName is taken before any extension is appended below, so it keeps the
                    // on-disk name.
                    ppt.fileName = File(ppt.selectedPath!!).name ?: ""
                    val fileExtension = File(ppt.selectedPath!!).extension
                    Log.e("exxxtnsion", fileExtension.toString())
                    if (fileExtension.isEmpty()) {
                        if (ppt.selectedName != ".pdf") {
                            // The extension is appended without its dot: ".pptx" gives "pptx", so
                            // "/c/deck" becomes "/c/deckpptx". PDF paths stay unchanged but are
                            // flagged the same way.
                            ppt.selectedPath =
                                ppt.selectedPath +
                                    ppt.selectedName!!.substring(1, ppt.selectedName!!.length)
                            ppt.customExtensionAdded = true
                        } else {
                            ppt.customExtensionAdded = true
                        }
                    }
                }

                Log.e("SPLASSS", "onCreate1: File Path:" + ppt.selectedPath)
                Log.e("SPLASSS", "onCreate1: File Uri:" + ppt.selectedUri)
                Log.e("SPLASSS", "onCreate1: File Mime Type:" + ppt.selectedName)
            }
        }
    }


    //start splash
    fun startSplashTimer (shouldShowAd: Boolean) {
        // An ad is attempted only if requested, the user is not premium and the network is
        // available. In that case the loading text mentions an ad, an interstitial starts loading
        // and the splash runs 12000 ms rather than 3000.
        duration = if (shouldShowAd && !isPremium(this@SplashActivityForPPT) && isNetworkAvailable(
                this@SplashActivityForPPT
            )
        ) {
            findViewById<TextView>(R.id.loading_textview).text =
                getString(R.string.this_action_might_contains_ad)

            AdsManagerX.loadInterAd(this@SplashActivityForPPT,
                AdConfigManager.INTER_AD_OPEN_WITH,{},{})

            12000
        } else {
            3000
        }

        AdConsentHelper.logDebug("SplashActivityForDOCX OPenAd " + AdsManagerX.isOpenAdLoaded(AdConfigManager.APP_OPEN_AD))

        // Animates integers from 0 to duration over duration ms, so with 3000 the progress bar
        // receives values from 0 to 3000 over three seconds.
        animator= ValueAnimator.ofInt(0, duration.toInt())?.apply {
            setDuration(duration)
            addUpdateListener { animator ->
                findViewById<LinearProgressIndicator>(R.id.progress_horizontal)?.setProgress(
                    animator?.getAnimatedValue() as Int
                )
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Navigates now if the app-open ad is not marked closed, a fullscreen ad is
                    // showing or an interstitial is loading. Otherwise navigation is deferred to
                    // onResume through pendingNavigation.
                    val shouldNavigate =
                        AppUtils.isAppOpenAdClosed.not() || AdsManagerX.isShowingFullscreenAd || AdsManagerX.isInterAdLoading
                    if (shouldNavigate) {
                        navigateToNextScreen()
                    } else {
                        pendingNavigation = true
                    }
                }
            })
        }.also { it?.start() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppPrefs.prefs = getSharedPreferences("APP", MODE_PRIVATE)
        // The theme is set before super.onCreate and setContentView so that inflated views use it.
        // "3", which is also the default, follows the system night mode, "2" forces dark and any
        // other value gives light.
        if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "3") {
            val currentNightMode =
                resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)
            }
        } else if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "2") {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.LightTheme)
        }

        super.onCreate(savedInstanceState)

        // Logged only on a fresh start, not when the activity is recreated with saved state.
        if(savedInstanceState == null) {
            logFirebaseEvent(this, "open_with_ppt_started", "PPT file opened from another app")
        }

        toggleOrientation(this@SplashActivityForPPT)
        setContentView(R.layout.activity_splash)
        val root = findViewById<ConstraintLayout>(R.id.clRoot)
        applyEdgeToEdgeInsets(root)
        // finish() only schedules the close, so onCreate returns at once for this instance.
        if (intent.getBooleanExtra("fromSettings", false)) {
            finish()
            return
        }
        // Remote config without a minimum fetch interval
        val remoteConfig = RemoteConfigBackend.getInstance()
        val settingsBuilder = ConfigSettings()
        settingsBuilder.setMinimumFetchInterval(0L)
        val configSettings = ConfigSettings(settingsBuilder)
        remoteConfig.ensureInitialized()
        remoteConfig.setConfigSettings(configSettings)
        remoteConfig.fetch()
        remoteConfig.activate()
        Log.e(
            "default_reader_mimeType",
            intent.getStringExtra("default_reader_mimeType").toString()
        )
        // Shortcut launches carry a direct path, from which the extension and a file: URI are
        // derived; a missing path extra throws on the !!.
        if (intent.getBooleanExtra("isFromShortcut", false)) {
            selectedPath = intent.getStringExtra("isFromShortcutPath")
            selectedName = "." + File(selectedPath!!).extension
            selectedUri = Uri.fromFile(File(selectedPath!!))
        }
        // Both branches start the timer. For non-premium users who are online it starts only once
        // the remote config callback runs, and startSplashTimer rechecks premium and network
        // itself.
        if (!isPremium(this@SplashActivityForPPT) && isNetworkAvailable(this@SplashActivityForPPT)) {
            AdsManagerX.loadFirebaseRemoteConfig {
                startSplashTimer(true)
            }
        } else {
            startSplashTimer(true)
        }

        val intent = getIntent()
        val action = intent.action
        mimeType = intent.type
        dataUri = intent.data
        Log.e("Filrtype", mimeType.toString())
        Log.e("Filrdata", dataUri.toString())
        // Only ACTION_VIEW with data triggers resolution. It runs concurrently with the timer, and
        // navigateToNextScreen waits for it before reading the fields.
        if (Intent.ACTION_VIEW == action && dataUri != null) {
            resolveJob = ioScope.launch {
                resolveFilePath(this@SplashActivityForPPT, dataUri, intent)
            }
        }
        // With storage permission, file lists are preloaded through both view models, which also
        // instantiates them.
        if (hasStoragePermission) {
            homeVM.value.getFilesWithoutLiveData {
                duration
            }
            vmAllStorageFile.value.getPellaToWithoutLiveData {
            }
        }
    }

    /**
     * The empty body ignores Back while the splash is showing.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        ioScope.cancel()
        // Detaching the listeners keeps the end callback from navigating after destruction.
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator = null
        // Resets the shared splash flags that onNewIntent checks.
        BlockingQuery.isSplashActive = false
        BlockingQuery.isSplashVisible = false
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A later intent is handled only while BlockingQuery.isSplashActive is true. With data it
        // is resolved like the first one; without data the user is sent straight to the main
        // screen.
        if (BlockingQuery.isSplashActive) {
                mimeType = intent.type
            dataUri = intent.data
            Log.e("Filrtype2", mimeType.toString())
            Log.e("Filrdata2", dataUri.toString())
            if (dataUri != null) {
                resolveJob = ioScope.launch {
                    resolveFilePath(this@SplashActivityForPPT, dataUri, intent)
                }
            } else {
                Log.e("onNewIntent", "MainActivityyyy")
                Intent(this, MainActivity::class.java).apply {
                    putExtra("IsFromSpalsh", "1")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(this)
                }
                finish()
                overridePendingTransition(0, 0)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the countdown from advancing while the activity is not in the foreground.
        animator?.pause()
    }

    override fun onResume() {
        super.onResume()

        animator?.resume()
        AdConsentHelper.logDebug("SplashActivityForDOCX onResume")
        isAppOpenAdShow(this, false)
        // Completes a navigation deferred by the animation's end callback, then clears the flag.
        if (pendingNavigation) {
            navigateToNextScreen()
            pendingNavigation = false
            // reset
            Log.e("IsadClosedd", "yess")
        }
    }

    override fun onStart() {
        super.onStart()
        AdConsentHelper.logDebug("SplashActivityForDOCX onStart")
    }
}
