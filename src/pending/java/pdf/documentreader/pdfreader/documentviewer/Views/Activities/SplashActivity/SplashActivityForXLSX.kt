/*
 * Acts as a splash screen that turns a file handed to the app, through a view intent or a
 * home-screen shortcut, into a local path and then opens it in the PDF viewer or the office
 * viewer, or else sends the user to the main or language screen. onCreate applies the theme,
 * refreshes remote config, reads any shortcut extras, starts a timed progress animation and, for
 * ACTION_VIEW, launches resolveFilePath on the main thread. resolveFilePath fills the shared
 * filePath, fileUri and tempFileExtension fields plus fileName and customExtensionAdded. When the
 * animation ends, goToNextActivity reads those fields to pick the destination. The wait is 12 s or
 * 3 s depending on premium status and network, and it pauses while the activity is paused.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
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

import app.ads.AdManager
import app.ads.AdPlacement
import ads.AdUtils

import adstate.AdStateStore

import configsettings.SettingsBuilder

import format.StringFormatter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import lists.ListUtils

import logging.logMessage

import prefs.AppPrefs

import remoteconfig.RemoteConfig

import app.ui.AppPrefs as PrefsHelper

import app.util.AppUtils
import app.util.BasePermissionActivity

import views.configure

import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

import java.io.File
import java.net.URI

class SplashActivityForXLSX : BasePermissionActivity() {
    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * When true, onResume runs goToNextActivity and then clears the flag.
     */
    private var returnedFromAd:Boolean = false
    /**
     * Set by resolveFilePath when the resolved file has no extension; it tells goToNextActivity
     * that filePath may carry appended extension text that is not on disk.
     */
    private var customExtensionAdded = false
    private var fileName:String? = null
    /**
     * Starting value only; startProgressAnimation overwrites it with 12000 or 3000 before the
     * animator is built, and it becomes both the animator's end value and its duration.
     */
    private var delayMillis = 5000L
    /**
     * Serves only as a timer whose end triggers navigation; it is paused and resumed with the
     * activity, and its listeners are dropped in onDestroy.
     */
    private var animator: ValueAnimator? = null

    /**
     * Runs on the main dispatcher, so resolveFilePath, which does not suspend, does its work on
     * the UI thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    private val homeViewModel: HomeVM by viewModels()
    private val storageViewModel: AllStorageFilesVM by viewModels()

    private var mimeType: String? = null
    private var dataUri:Uri? = null
    /**
     * Tries several lookups in turn to get a readable path for the incoming uri, falling back to
     * other lookups inside the catch when any step throws. It finally checks that the file exists
     * and marks the path when it has no extension. A null fileUri skips everything and leaves the
     * fields untouched.
     */
    private fun resolveFilePath(fileUri: Uri?, intent: Intent) {
        if (fileUri != null) {
            // The uri is read from the passed intent; the fileUri parameter only decides whether
            // anything runs.
            this.fileUri = intent.data
            Log.e("tempUriiiiii:", "${this.fileUri.toString()}")
            // Builds a dot-prefixed extension from the helper's result, so "xlsx" gives ".xlsx"; a
            // null result becomes ".null" through the string template.
            tempFileExtension =
                ".${AppActivity.getMimeType(this, this.fileUri)}".toString()
            Log.e("tempFileExtension1:", "${tempFileExtension}")
            try {
                // The uri text is matched case-sensitively against source packages in a fixed
                // order, and the first match picks the lookup.
                if ("${this.fileUri}".contains(
                        "com.opera.mini",
                        ignoreCase = false
                    )
                ) {
                    this.filePath =
                        this.fileUri?.let {
                            com.bumptech.glide.f_2.r(
                                this,
                                it
                            )
                        }
                    // The lookup result is parsed as a URI and turned into an absolute path; text
                    // that is not an absolute file URI makes URI or File throw, which sends
                    // control to the catch fallback.
                    this.filePath = File(
                        URI(
                            this.filePath
                        )
                    ).absolutePath
                    Log.e("FileOpen_PATH0:", "${this.filePath}")
                } else if ("${this.fileUri}".contains(
                        "com.google.android.apps.docs.storage",
                        ignoreCase = false
                    ) || "${this.fileUri}".contains(
                        "com.google.android.apps.docs.storage.legacy",
                        ignoreCase = false
                    )
                ) {
                    this.filePath = this.fileUri?.let {
                        com.bumptech.glide.e_2.Y(
                            this,
                            it
                        )
                    }
                    // A null path makes the File constructor throw, landing in the catch; a path
                    // without an extension gets tempFileExtension, so "/d/book" becomes
                    // "/d/book.xlsx".
                    if (File(
                            this.filePath
                        ).extension.isEmpty()
                    ) {
                        this.filePath = "${this.filePath}$tempFileExtension"
                    }
                    Log.e("FileOpen_PATH211:", "${this.filePath}")
                } else if ("${this.fileUri}".contains(
                        "com.whatsapp",
                        ignoreCase = false
                    )
                ) {
                    this.filePath =
                        this.fileUri?.let {
                            // Content from this source is copied into the cache, and the copy's
                            // path is used.
                            AppUtils.copyUriToCache(
                                this,
                                it
                            )
                        }
                    Log.e("FileOpen_PATH_001:", "${this.filePath}")
                } else {
                    this.filePath = this.fileUri?.let {
                        com.bumptech.glide.e_2.Y(
                            this,
                            it
                        )
                    }
                    // Falls back to a second lookup only when the first one returns null.
                    if (this.filePath == null) {
                        this.filePath =
                            this.fileUri?.let {
                                com.bumptech.glide.d_2.X(
                                    this,
                                    it
                                )!!.absolutePath
                            }
                        Log.e("FileOpen_PATH01:", "${this.filePath}")
                    }
                    Log.e("FileOpen_PATH1:", "${this.filePath}")
                }
            } catch (e: Exception) {
                // Retries with the fallback lookup, and swaps to AppUtils.getPathFromUri when the
                // lowercase extension of that path does not equal tempFileExtension.
                try {
                    this.filePath =
                        this.fileUri?.let { com.bumptech.glide.d_2.X(this, it)!!.absolutePath }
                    Log.e("FileOpen_PATH2:", "${this.filePath}")
                    Log.e("FileURI___2:", "${this.fileUri}")
                    // A null filePath makes the !! throw here, so the inner catch shows the
                    // missing-file toast.
                    if (AppUtils.getFileExtensionLower(
                            filePath = this.filePath!!
                        ) != tempFileExtension) {
                        this.filePath =
                            this.fileUri?.let { AppUtils.getPathFromUri(this, it) }
                        Log.e("FileOpen_PATH3:", "${this.filePath}")
                    }

                } catch (e: Exception) {
                    Log.e("ERRE1", "onCreate: File path could not be resolved", e)
                    // The toast appears only if every lookup left the path null, not when a later
                    // step alone failed.
                    if (this.filePath == null) Toast.makeText(this, R.string.file_notExist, Toast.LENGTH_SHORT).show()
                }
                ListUtils.logValue("onCreate: File FilePath:", filePath, "ERRE1")
                Log.e("ERRE1", "onCreate: File Uri:${fileUri}")
                ListUtils.logValue("onCreate: File Mime Type:", tempFileExtension, "ERRE1")
            }

            // Only a path that exists on disk gets a fileName and the extension tag; a missing
            // file keeps fileName null.
            if (this.filePath != null && File(this.filePath!!).exists()) {
                this.fileName = File(this.filePath).name
                val data = File(this.filePath).extension
                Log.e("exxxtnsion", data)
                if (data.isEmpty()) {
                    // Non-PDF types get the extension appended without its dot, while PDF paths
                    // stay unchanged but are still flagged, so goToNextActivity can tell the two
                    // apart.
                    if (tempFileExtension != ".pdf") {
                        this.filePath =
                            "${this.filePath}${tempFileExtension!!.substring(1, tempFileExtension!!.length)}"
                        customExtensionAdded = true
                    } else {
                        customExtensionAdded = true
                    }
                }
            }
            ListUtils.logValue("onCreate1: File Path:", filePath, "SPLASSS")
            Log.e("SPLASSS", "onCreate1: File Uri:${fileUri}")
            ListUtils.logValue("onCreate1: File Mime Type:", tempFileExtension, "SPLASSS")
        }
    }

    private fun goToNextActivity() {
        // A null path means nothing was resolved, so the onboarding and main-screen routing at the
        // end runs instead of a viewer.
        if (filePath != null) {
            if (customExtensionAdded) {
                // Strips the extension text appended in the path lookup to get back the on-disk
                // name for the existence check; "/d/bookxlsx" with ".xlsx" gives "/d/book", and a
                // pdf path is checked as it is.
                val pathWithoutExtension =
                    if (tempFileExtension == ".pdf") filePath!! else filePath!!.removeSuffix(tempFileExtension!!.substring(1))
                Log.e("CustomExtensionPath", "${filePath}")
                Log.e("CustomExtension", "${tempFileExtension}")
                // For a flagged path, the real on-disk name must exist before a viewer is opened;
                // otherwise the user gets a toast and the main screen.
                if (File(pathWithoutExtension).exists()) {
                    Log.e("GOTO1", "${pathWithoutExtension}")
                    if (tempFileExtension == ".pdf") {
                        val intent = Intent(this, PDFViewerActivity::class.java)
                        intent.putExtra("Path", filePath)
                        intent.putExtra("TempURI", fileUri.toString())
                        intent.putExtra("FileOpenFrom", "2")
                        intent.putExtra("CustomExtensionAdded", customExtensionAdded)
                        // Clearing the task leaves the viewer as the only screen, so back does not
                        // return to the splash.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        finish()
                    } else {
                        val intent = Intent(this, AppActivity::class.java)
                        intent.putExtra("KEY_SELECTED_FILE_PATH", filePath)
                        intent.putExtra("FileOpenFrom", "2")
                        intent.putExtra("KEY_SELECTED_FILE_NAME", "$fileName")
                        intent.putExtra("TempURI", fileUri.toString())
                        intent.putExtra("CustomExtensionAdded", customExtensionAdded)
                        startActivity(intent)
                        finish()
                    }
                } else {
                    Toast.makeText(this, R.string.file_notExist, Toast.LENGTH_SHORT).show()
                    Log.e("goToNextActivity", "MainActivityyyy")
                    PrefsHelper.getInstance(this).reset()
                    val intent =
                        Intent(this, MainActivity::class.java)
                    intent.putExtra("IsFromSpalsh", "1")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finish()
                    overridePendingTransition(0, 0)
                }
            } else {
                // For an unflagged path only StringFormatter.hasExtension is consulted; file
                // existence is not rechecked in this branch.
                if (StringFormatter.hasExtension(filePath!!)) {
                    Log.e("GOTO2", "${filePath}")
                    if (tempFileExtension == ".pdf") {
                        Log.e("FinalIntentPath", "${filePath}")
                        val intent = Intent(this, PDFViewerActivity::class.java)
                        intent.putExtra("Path", filePath)
                        intent.putExtra("TempURI", fileUri.toString())
                        intent.putExtra("FileOpenFrom", "2")
                        intent.putExtra("CustomExtensionAdded", customExtensionAdded)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        finish()
                    } else {
                        val intent = Intent(this, AppActivity::class.java)
                        intent.putExtra("KEY_SELECTED_FILE_PATH", filePath)
                        intent.putExtra("FileOpenFrom", "2")
                        intent.putExtra("KEY_SELECTED_FILE_NAME", "$fileName")
                        intent.putExtra("TempURI", fileUri.toString())
                        intent.putExtra("CustomExtensionAdded", customExtensionAdded)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        finish()
                    }
                } else {
                    PrefsHelper.getInstance(this).reset()
                    Toast.makeText(this, R.string.file_notExist, Toast.LENGTH_SHORT).show()
                    Log.e("GOTO3", "${filePath}")
                    Log.e("goToNextActivity2", "MainActivityyyy")
                    val intent =
                        Intent(this, MainActivity::class.java)
                    intent.putExtra("IsFromSpalsh", "1")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
        } else {
            Log.e("PathIs", "NULLLL")
            // With no file, a user who has already picked a language goes straight to the main
            // screen.
            if (PrefsHelper.getInstance(this).prefs.getBoolean("isFirsTimeLanguageSelected", false)
            ) {
                Log.e("goToNextActivity3", "MainActivityyyy")
                PrefsHelper.getInstance(this).reset()
                val intent =
                    Intent(this, MainActivity::class.java)
                intent.putExtra("IsFromSpalsh", "1")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
                overridePendingTransition(0, 0)

            } else {
                Log.e("PathIs2", "NULLLL")
                // Otherwise the main screen is used only when both the welcome_visited string
                // equals "1" and alreadygetedFiles is true; any other combination opens language
                // selection.
                if (AppPrefs.preferences?.getString("welcome_visited", "0") == "1" && PrefsHelper.getInstance(
                        this
                    ).prefs.getBoolean(
                        "alreadygetedFiles", false
                    )
                ) {
                    Log.e("goToNextActivity4", "MainActivityyyy")
                    PrefsHelper.getInstance(this).reset()
                    val intent =
                        Intent(this, MainActivity::class.java)
                    intent.putExtra("IsFromSpalsh", "1")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finish()
                    overridePendingTransition(0, 0)
                } else {
                    Log.e("SelectLanguageActivity","3")
                    val intent =
                        Intent(this, SelectLanguageActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
        }
    }

    /**
     * Chooses the splash length and any ads, then runs the timer that ends in goToNextActivity.
     * Non-premium users with a network connection get 12 s with an interstitial request and an ad
     * notice; everyone else gets 3 s.
     */
    private fun startProgressAnimation() {
        if (!AdUtils.isPremium(this) && AppUtils.isNetworkConnected(this)) {
            delayMillis = 12000L

            val textView = findViewById<TextView>(R.id.loading_textview)
            textView.text = getString(R.string.this_action_might_contains_ad)

            AdManager.interstitialAdsManager.showInterstitialAd(
                this,
                AdPlacement.INTER_AD_OPEN_WITH,
                {},
                {}
            )
        } else {
            delayMillis = 3000L
        }

        logMessage("SplashActivityForDOCX OPenAd ${AdManager.interstitialAdsManager.isAppOpenReady(AdPlacement.APP_OPEN_AD)}")
        // The app-open ad is requested only when isAppOpenReady returns false for that placement.
        if (!AdManager.interstitialAdsManager.isAppOpenReady(AdPlacement.APP_OPEN_AD)) {
            AdManager.interstitialAdsManager.showAppOpenAd(this, AdPlacement.APP_OPEN_AD)
        }

        // Counts from 0 to delayMillis over delayMillis milliseconds, for example 0 to 3000 over 3
        // s; the empty update listener leaves the end callback as the only effect.
        animator = ValueAnimator.ofInt(0, delayMillis.toInt())
        animator?.apply {
            duration = delayMillis
            addUpdateListener { }
            addListener(object : AnimatorListenerAdapter() {
                // An animator ending after a pause and resume still lands here, so the wait grows
                // by any time spent paused.
                override fun onAnimationEnd(animation: Animator) {
                    goToNextActivity()
                }
            })
            start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The global preferences are set first, because the theme check below and the routing in
        // goToNextActivity read them.
        AppPrefs.preferences = getSharedPreferences("APP", Context.MODE_PRIVATE)

        // A missing CurrentTheme reads as "3", which follows the system night mode; "2" forces
        // dark, and any other value forces light. The theme is set before super.onCreate and
        // setContentView so the inflated layout uses it.
        if (AppPrefs.preferences?.getString(
                "CurrentTheme",
                "3"
            ) == "3"
        ) { // System
            // Masking uiMode isolates the night bits, so only UI_MODE_NIGHT_YES selects the dark
            // theme.
            val uiMode = resources.configuration.uiMode
            if (uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)
            }
        } else {
            if (AppPrefs.preferences
                    ?.getString("CurrentTheme", "3") == "2"
            ) {// Dark
                setTheme(R.style.DarkTheme)
            } else {// Light
                setTheme(R.style.LightTheme)
            }
        }
        super.onCreate(savedInstanceState)
        AppUtils.toggleOrientation(this)
        setContentView(R.layout.activity_splash)
        findViewById<ConstraintLayout>(R.id.clRoot)!!.configure()
        // finish() only schedules the close, so onCreate returns at once for this launch.
        if (intent.getBooleanExtra("fromSettings", false)) {
            finish()
            return
        }
        // Remote config gets a zero minimum fetch interval and then fetches and activates on every
        // launch of this screen.
        val mFirebaseRemoteConfig: RemoteConfig = RemoteConfig.getInstance()
        val settingsBuilder = SettingsBuilder(3)
        settingsBuilder.setMinimumFetchInterval(0L)
        val configSettings = SettingsBuilder(settingsBuilder)
        mFirebaseRemoteConfig.reset()
        mFirebaseRemoteConfig.setConfigSettings(configSettings)
        mFirebaseRemoteConfig.fetch()
        mFirebaseRemoteConfig.activate()

        Log.e("default_reader_mimeType", "${intent.getStringExtra("default_reader_mimeType")}")
        // A shortcut launch supplies the path directly, so "/d/a.pdf" gives ".pdf" and a file uri;
        // a missing path extra makes the !! throw.
        if (intent.getBooleanExtra("isFromShortcut", false)) {
            filePath = intent.getStringExtra("isFromShortcutPath")
            tempFileExtension = ".${File(filePath!!).extension}"
            fileUri = Uri.fromFile(File(filePath!!))
        }

        // For users who may see ads, the timer starts only from the ad config callback; otherwise
        // it starts at once.
        if (!AdUtils.isPremium(this) && AppUtils.isNetworkConnected(this)) {
            AdManager.interstitialAdsManager.initRemoteConfig { startProgressAnimation() }
        } else {
            startProgressAnimation()
        }

        val action = intent.action
        mimeType = intent.type
        dataUri=intent.data
        Log.e("Filrtype", "${mimeType}")
        Log.e("Filrdata", "${dataUri}")
        // Only a view intent with data starts path resolution; goToNextActivity uses whatever the
        // fields hold when the timer ends.
        if (Intent.ACTION_VIEW == action && dataUri != null) {
            coroutineScope.launch { resolveFilePath(dataUri, intent) }
        }

        // Preloads file lists when storage permission is granted; both result callbacks are empty.
        if (hasStoragePermission()) {
            homeViewModel.getFilesWithoutLiveData { }
            storageViewModel.getPellaToWithoutLiveData { }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the listeners stops a later animation end from starting navigation after the
        // activity is gone.
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator = null
        com.bumptech.glide.c_2.d = false
        com.bumptech.glide.c_2.e = false
    }

    // Back navigation is ignored on the splash screen.
    override fun onBackPressed() {
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent is handled only while this flag is set; otherwise it is ignored.
        if (com.bumptech.glide.c_2.d) {
            mimeType = intent.type
            dataUri=intent.data
            Log.e("Filrtype2", "${mimeType}")
            Log.e("Filrdata2", "${dataUri}")
            // A new intent without data goes straight to the main screen and closes the splash.
            if (dataUri == null){
                Log.e("onNewIntent","MainActivityyyy")
                val intent =
                    Intent(this, MainActivity::class.java)
                intent.putExtra("IsFromSpalsh", "1")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
                overridePendingTransition(0, 0)
            }else{
                // The new intent is passed on, so resolveFilePath reads the uri from it rather
                // than from the launch intent.
                coroutineScope.launch { resolveFilePath(dataUri, intent) }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing holds the countdown while the screen is hidden, for example behind an ad.
        animator?.pause()
    }

    override fun onResume() {
        super.onResume()
        animator?.resume()
        logMessage("SplashActivityForDOCX onResume")
        // Marks that no ad is showing once this screen is visible again.
        AdStateStore.setAdShowing(this, false)
        // Navigation runs before the flag is cleared, so the flag is still true while
        // goToNextActivity runs.
        if (returnedFromAd) {
            goToNextActivity()
            returnedFromAd = false
            Log.e("IsadClosedd","yess")
        }
    }

    override fun onStart() {
        super.onStart()
        logMessage("SplashActivityForDOCX onStart")
    }
}
