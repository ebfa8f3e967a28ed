/*
 * Decides where an app launch goes and may show a splash interstitial on the way. It resolves a
 * file to open from a view intent, shortcut or notification into a local path, runs a premium
 * check or paywall, gathers ad consent, initialises the ad SDK and remote config, and then hands
 * off to a viewer, the main screen or the language picker. Consent and remote config run in
 * parallel, and each callback sets a readiness flag and calls maybeLoadInterAd. The load result
 * and the closing of the paywall both call maybeShowSplashAd. Every route ends in goToNextScreen,
 * which the navigated flag limits to one real hand-off, with handler timeouts so a silent callback
 * cannot stall the splash.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelLazy
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdLogs
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAppOpenAdShow
import com.hm.admanagerx.isEnabledRemotely
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.utility.TinyDB
import app.util.AppUtils
import app.ads.listing.BasePermissionActivity as BaseActivity
import app.ads.listing.DataSingleton as IntentConstants
import features.Features
import fileio.FileUtils
import app.resources.IapSdk as IapManager
import java.io.File
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import opera.OperaUriUtils
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import app.paywall6.PaywallSurface as PaywallPlacement
import prefs.AppPrefs
import resolver.PathResolver
import splash.ConsentState
import app.splash.AdConsentHelper as SplashAds
import app.splash.ConsentUpdateListener
import app.splash.SplashActivityStepAction
import app.splash.SplashStepCallback
import app.splash.SplashTimeoutTask
import ui.ActivityHelper
import update.InAppUpdateHelper

/**
 * Every exit from this screen calls finish(), and most exits also clear the task, so the splash
 * never stays underneath the screen it opened.
 */
open class SplashActivity : BaseActivity() {

    /**
     * Used to run resolveFilePath, which does uri and file work, off the main thread; onDestroy
     * cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /** The view intent's uri resolution; goToNextScreen waits for it so the file it gives is opened. */
    private var resolveJob: Job? = null
    /**
     * Created only when .value is first read, which happens in onCreate only when storage
     * permission is held, so the file lists start loading during the splash.
     */
    private val homeVm: Lazy<HomeVM> = ViewModelLazy(
        HomeVM::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )

    private val storageVm: Lazy<AllStorageFilesVM> = ViewModelLazy(
        AllStorageFilesVM::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )

    /**
     * Registered as a field so it exists before the activity starts, as the result API needs; the
     * update result itself is ignored.
     */
    private val updateLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { }

    companion object {
        const val INITIAL_FLAG = 0
    }


    /**
     * Set once goToNextScreen commits to a destination; after that goToNextScreen,
     * maybeShowSplashAd and showPaywall all return at once, so late timeouts or ad callbacks
     * cannot open a second screen.
     */
    private var navigated = false

    /**
     * Records a hand-off that was refused because an ad was on screen or the activity was below
     * STARTED; onResume replays it.
     */
    private var pendingNavigation = false

    /**
     * True once the paywall has closed or failed, or was skipped because a file is being opened or
     * the user is premium or offline; maybeShowSplashAd does nothing until then.
     */
    @JvmField var premiumChecked = false

    /**
     * Read by maybeShowSplashAd and onNewIntent; while false, onNewIntent ignores new intents.
     */
    @JvmField var launchedFromNewIntent = false


    private var fromNotification = false
    /**
     * True from the interstitial's shown callback until its dismiss or fail callback, and blocks
     * navigation in between.
     */
    var adShowing = false
    /**
     * Makes sure the waiting log and its single timeout are posted only once, although
     * maybeShowSplashAd runs after every readiness change.
     */
    private var waitingLogged = false

    /**
     * Set by the AdsManagerX.init callback after consent allows ads.
     */
    @JvmField var sdkReady = false
    /**
     * Set by the loadFirebaseRemoteConfig callback; the interstitial load needs both this and
     * sdkReady.
     */
    private var remoteConfigReady = false
    /**
     * Guards against a second interstitial load when both readiness callbacks arrive.
     */
    private var interLoadRequested = false
    /**
     * True only when the splash interstitial loaded successfully.
     */
    @JvmField var splashAdLoaded = false
    /**
     * True once the load has finished, whether it succeeded or failed, so the splash stops waiting
     * either way.
     */
    @JvmField var adReady = false


    /**
     * Set just before the paywall opens; onStop and onResume use it to detect a return from the
     * paywall.
     */
    private var paywallShown = false
    /**
     * Set only if the activity stopped while the paywall was open and the premium check was still
     * pending.
     */
    private var stoppedDuringPaywall = false
    private var fileName: String? = null
    /**
     * True when the resolved file has no extension on disk; goToNextScreen then checks a rebuilt
     * path instead of filePath.
     */
    private var customExtensionAdded = false
    /**
     * True for an ACTION_VIEW intent that carries data; such launches skip the paywall.
     */
    private var hasViewIntent = false

    private var isFromNoti = false


    var fromSettings: Boolean = false
    var isFromShortcut: Boolean = false

    var mimeType: String? = null
    var dataUri: Uri? = null
    var defaultReader_mimeType: String? = null

    /**
     * Holds every timeout and fallback on the main thread; goToNextScreen and onDestroy clear it
     * so no queued step runs after a hand-off.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Starts PENDING, becomes ALLOWED only when consent permits ad requests, and becomes DENIED
     * when consent is missing or when the user is premium or offline.
     */
    private var adState: ConsentState = ConsentState.PENDING

    /**
     * Turns a view intent's uri into an absolute path by its source: Opera Mini through
     * OperaUriUtils, Drive through PathResolver with the uri's extension appended if it is
     * missing, WhatsApp through its own helper, and anything else through PathResolver with
     * FileUtils.getFileFromUri as a fallback. Any exception retries with getFileFromUri and, if
     * the extensions differ, AppUtils.getPathFromUri. tempUri is read from intent.data; the uri
     * parameter only stops the work when it is null.
     */
    private fun resolveFilePath(activity: SplashActivity, uri: Uri?, intent: Intent) {
        uri ?: return
        activity.apply {
            tempUri = intent.data
            Log.e("tempUriiiiii:", tempUri.toString())

            // The extension always starts with a dot, so a uri whose extension is pdf gives
            // ".pdf", which goToNextScreen compares against literally.
            extension = "." + FileUtils.getExtensionFromUri(this@apply, tempUri)
            Log.e("tempFileExtension1:", extension.toString())
            try {
                if (tempUri.toString().contains("com.opera.mini")) {
                    filePath = tempUri?.let { OperaUriUtils.getFileUriString(it, this@apply) }
                    // File(URI(...)) accepts only an absolute file: URI; anything else throws, and
                    // the catch below then tries the generic copy-based resolution.
                    filePath = File(URI(filePath!!)).absolutePath

                    Log.e("FileOpen_PATH0:", filePath.toString())
                } else if (tempUri.toString().contains("com.google.android.apps.docs.storage")
                    || tempUri.toString().contains("com.google.android.apps.docs.storage.legacy")
                ) {
                    filePath = tempUri?.let { PathResolver.getPath(it, this@apply) }

                    // For example, a Drive path "/x/report" with extension ".docx" becomes
                    // "/x/report.docx"; a null path throws here and falls through to the catch.
                    if (File(filePath!!).extension.isEmpty()) {
                        filePath += extension
                    }
                    Log.e("FileOpen_PATH211:", filePath.toString())
                } else if (tempUri.toString().contains("com.whatsapp")) {
                    filePath = tempUri?.let { AppUtils.getWhatsAppFilePath(this@apply, it) }

                    Log.e("FileOpen_PATH_001:", filePath.toString())
                } else {
                    filePath = tempUri?.let { PathResolver.getPath(it, this@apply) }
                    if (filePath == null) {
                        // Because of the !!, a null result throws and is handled by the outer
                        // catch as well.
                        filePath = tempUri?.let { FileUtils.getFileFromUri(this@apply, it)!!.absolutePath }
                        Log.e("FileOpen_PATH01:", filePath.toString())
                    }

                    Log.e("FileOpen_PATH1:", filePath.toString())
                }
            } catch (e: Exception) {
                // A second attempt inside the catch, so one failing resolver does not cancel the
                // whole lookup.
                try {
                    filePath = tempUri?.let { FileUtils.getFileFromUri(this@apply, it)!!.absolutePath }
                    Log.e("FileOpen_PATH2:", filePath.toString())
                    Log.e("FileURI___2:", tempUri.toString())
                    // When the copied file's extension does not match the one read from the uri, a
                    // second resolver's path replaces it; if that fails, the last path found is
                    // kept.
                    if (AppUtils.getFileExtension(filePath!!) != extension) {
                        filePath = tempUri?.let { AppUtils.getPathFromUri(it, this@apply) }
                        Log.e("FileOpen_PATH3:", filePath.toString())
                    }
                } catch (e2: Exception) {
                    // keep whatever path could be resolved so far; with none, say so
                    Log.e("ERRE2", "resolveFilePath failed", e2)
                    if (filePath == null) runOnUiThread {
                        Toast.makeText(this@apply, R.string.file_notExist, Toast.LENGTH_SHORT).show()
                    }
                }

                Log.e("ERRE1", "onCreate: File FilePath:$filePath")
                Log.e("ERRE1", "onCreate: File Uri:$tempUri")
                Log.e("ERRE1", "onCreate: File Mime Type:$extension")
            }


            // Applies only to paths that exist on disk: it records the display name and flags
            // files stored without an extension.
            if (filePath != null && File(filePath!!).exists()) {
                fileName = File(filePath!!).name

                val fileExtension = File(filePath!!).extension
                Log.e("exxxtnsion", fileExtension)
                if (fileExtension.isEmpty()) {
                    // For a non-pdf file, the extension without its dot is appended, so "/d/file"
                    // with ".docx" becomes "/d/filedocx"; a pdf keeps its path but is still
                    // flagged.
                    if (extension != ".pdf") {
                        filePath = filePath + extension!!.substring(1, extension!!.length)
                        customExtensionAdded = true
                    } else {
                        customExtensionAdded = true
                    }
                }
            }

            Log.e("SPLASSS", "onCreate1: File Path:$filePath")
            Log.e("SPLASSS", "onCreate1: File Uri:$tempUri")
            Log.e("SPLASSS", "onCreate1: File Mime Type:$extension")
        }
    }

    /**
     * Called from the consent success callback, the failure callback and a 4-second fallback;
     * consentHandled lets only the first call act. If ads may be requested, the SDK is initialised
     * and its callback continues the load chain. Otherwise the state becomes DENIED, and
     * maybeShowSplashAd routes on without an ad once the premium check is done.
     */
    fun onConsentInfoReady(
        consentHandled: Ref.BooleanRef,
        activity: SplashActivity,
        consentInformation: ConsentInformation
    ) {
        if (!consentHandled.element && !activity.isDestroyed) {
            consentHandled.element = true
            if (consentInformation.canRequestAds()) {
                activity.adState = ConsentState.ALLOWED
                ActivityHelper.onAdsConsentAllowed(activity)
                // The init callback (SplashActivityStepAction 2) records the init and flips
                // sdkReady; the load still waits for remote config inside maybeLoadInterAd.
                AdsManagerX.init(activity.application as MyApplication, true, SplashActivityStepAction(activity, 2))
                return
            }

            SplashAds.log(
                "consent not granted yet - splash ad skipped, consent form shows on home"
            )
            activity.adState = ConsentState.DENIED
            activity.maybeShowSplashAd()
        }
    }

    // remote "splash_timer" in seconds, 8 s when unset or outside 1..60
    private fun getSplashTimeoutMs(): Long {
        val splashTimer = FirebaseRemoteConfig.getInstance().getValue("splash_timer")
        // A static source means neither a remote nor a default value exists; for example, a remote
        // 3 gives 3000 ms, while 0 or 90 gives 8000 ms.
        val sec = if (splashTimer.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            8L
        } else {
            splashTimer.asLong()
        }
        return (if (sec in 1L..60L) sec else 8L) * 1000L
    }

    /**
     * The only hand-off point. A file path sends the user to the PDF viewer or the office viewer;
     * without one, returning users go to MainActivity and others go to language selection. It may
     * run from timeouts, ad callbacks, onResume or onNewIntent, so it must tolerate repeat calls.
     */
    fun goToNextScreen() {
        if (navigated || isDestroyed) return
        if (resolveJob?.isCompleted == false) {
            resolveJob?.invokeOnCompletion { handler.post { goToNextScreen() } }
            return
        }


        if (adShowing) {
            pendingNavigation = true
            return
        }


        // This keeps the hand-off for onResume instead of starting a screen from a stopped
        // activity, for example while the paywall covers the splash.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            pendingNavigation = true
            return
        }

        // Set before any startActivity so that re-entrant calls return early; clearing the handler
        // cancels pending ad and splash timeouts.
        navigated = true
        handler.removeCallbacksAndMessages(null)
        if (filePath != null) {
            if (customExtensionAdded) {
                // Strips the extension text appended in resolveFilePath to get back the path on
                // disk; for example, "/d/filedocx" with ".docx" gives "/d/file", and a pdf path is
                // checked as it is.
                val path =
                    if (extension == ".pdf") filePath!! else filePath!!.removeSuffix(extension!!.substring(1))

                Log.e("CustomExtensionPath", filePath.toString())
                Log.e("CustomExtension", extension.toString())
                if (File(path).exists()) {

                    Log.e("GOTO1", path)
                    // Pdf files open in PDFViewerActivity under the key "Path", and everything
                    // else opens in AppActivity under KEY_SELECTED_FILE_PATH; both receive the
                    // original uri and the custom-extension flag.
                    if (extension == ".pdf") {

                        startActivity(
                            Intent(this, PDFViewerActivity::class.java).apply {
                                putExtra("Path", filePath)
                                putExtra("TempURI", tempUri.toString())
                                putExtra("FileOpenFrom", "2")
                                putExtra("CustomExtensionAdded", customExtensionAdded)
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                        )
                        finish()
                        return
                    } else {

                        startActivity(
                            Intent(this, AppActivity::class.java).apply {
                                putExtra("KEY_SELECTED_FILE_PATH", filePath)
                                putExtra("FileOpenFrom", "2")
                                putExtra("KEY_SELECTED_FILE_NAME", fileName.toString())
                                putExtra("TempURI", tempUri.toString())
                                putExtra("CustomExtensionAdded", customExtensionAdded)
                            }
                        )
                        finish()
                        return
                    }

                } else {
                    Toast.makeText(this@SplashActivity, R.string.file_notExist, Toast.LENGTH_SHORT).show()
                    Log.e("goToNextActivity", "MainActivityyyy")
                    // ad_on_back is reset to 0 before every hand-off to MainActivity from this
                    // screen.
                    TinyDB.getInstance(this@SplashActivity).putLong("ad_on_back", 0)
                    val intent = Intent(this@SplashActivity, MainActivity::class.java)
                    intent.putExtra("IsFromSpalsh", "1")
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                    overridePendingTransition(0, 0)
                    return
                }


            }
            // The normal file route, used when no extension was added, with the same viewer choice
            // by extension, whose letter case does not matter here.
            if (File(filePath!!).exists()) {
                Log.e("GOTO2", filePath.toString())
                if (extension.equals(".pdf", ignoreCase = true)) {
                    Log.e("FinalIntentPath2", filePath.toString())

                    startActivity(
                        Intent(this, PDFViewerActivity::class.java).apply {
                            putExtra("Path", filePath)
                            putExtra("TempURI", tempUri.toString())
                            putExtra("FileOpenFrom", "2")
                            putExtra("CustomExtensionAdded", customExtensionAdded)
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                    )
                    finish()
                    return
                } else {

                    startActivity(
                        Intent(this, AppActivity::class.java).apply {
                            putExtra("KEY_SELECTED_FILE_PATH", filePath)
                            putExtra("FileOpenFrom", "2")
                            putExtra("KEY_SELECTED_FILE_NAME", fileName.toString())
                            putExtra("TempURI", tempUri.toString())
                            putExtra("CustomExtensionAdded", customExtensionAdded)
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                    )
                    finish()
                    return

                }

            } else {
                // A path that resolved but no longer exists falls back to the main screen with a
                // toast.
                TinyDB.getInstance(this@SplashActivity).putLong("ad_on_back", 0)
                Toast.makeText(this@SplashActivity, R.string.file_notExist, Toast.LENGTH_SHORT).show()

                Log.e("GOTO3", filePath.toString())

                Log.e("goToNextActivity2", "MainActivityyyy")
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                intent.putExtra("IsFromSpalsh", "1")
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
                overridePendingTransition(0, 0)
                return
            }



        } else {
            Log.e("PathIs", "NULLLL")
            // Set elsewhere once the language has been chosen; when true, the user goes straight
            // to the main screen.
            val isFirsTimeLanguageSelected = TinyDB.getInstance(this@SplashActivity)
                .getBoolean("isFirsTimeLanguageSelected", false)

            if (isFirsTimeLanguageSelected) {
                Log.e("goToNextActivity3", "MainActivityyyy")
                TinyDB.getInstance(this@SplashActivity).putLong("ad_on_back", 0)
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                intent.putExtra("IsFromSpalsh", "1")
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
                overridePendingTransition(0, 0)
                return
            } else {
                Log.e("PathIs2", "NULLLL")
                // welcome_visited is written as "1" in onCreate on a launcher start, so this
                // checks whether such a start has happened before.
                val welcomeVisited = AppPrefs.sharedPreferences
                    ?.getString("welcome_visited", "0")
                if (welcomeVisited == "1") {
                    // Even after a welcome visit, the user still goes through language selection
                    // unless this stored flag is true.
                    val isSamePhone = TinyDB.getInstance(this).getBoolean("alreadygetedFiles", false)
                    if (isSamePhone) {
                        Log.e("goToNextActivity4", "MainActivityyyy")
                        TinyDB.getInstance(this@SplashActivity).putLong("ad_on_back", 0)
                        val intent = Intent(this@SplashActivity, MainActivity::class.java)
                        intent.putExtra("IsFromSpalsh", "1")
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                        overridePendingTransition(0, 0)
                        return
                    } else {
                        Log.e("SelectLanguageActivity", "3")

                        // Preloads the language interstitial with the loading layout unless
                        // SplashAds already reports it loaded, then opens the language screen.
                        if (!SplashAds.languageAdLoaded) {
                            val manager = AdConfigManager.INTER_AD_LANGUAGE
                            manager.adConfig.fullScreenAdLoadingLayout = R.layout.ad_loading_view
                            AdsManagerX.loadInterAd(this, manager)
                        }
                        val intent = Intent(this@SplashActivity, SelectLanguageActivity::class.java)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                        overridePendingTransition(0, 0)
                    }

                } else {
                    Log.e("SelectLanguageActivity", "3")

                    if (!SplashAds.languageAdLoaded) {
                        val manager = AdConfigManager.INTER_AD_LANGUAGE
                        manager.adConfig.fullScreenAdLoadingLayout = R.layout.ad_loading_view
                        AdsManagerX.loadInterAd(this, manager)
                    }
                    val intent = Intent(this@SplashActivity, SelectLanguageActivity::class.java)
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
     * Runs at most once. The premium lookup is wrapped in runCatching, so an error counts as not
     * premium, and only a true result is stored as is_premium. It then reveals the splash content
     * and lets the ad decision proceed.
     */
    fun finishPremiumCheck() {
        if (premiumChecked) return
        val appContext = applicationContext
        if (Features.premiumCheckEnabled) {
            runCatching { IapManager.isPremiumUser(appContext) }
                .getOrNull()?.let { premium ->
                    if (premium) TinyDB.getInstance(appContext.applicationContext)
                        .putBoolean("is_premium", true)
                }

        }
        premiumChecked = true

        setContentVisible(true)

        // The ad decision runs here because it was held back until the paywall finished.
        maybeShowSplashAd()
    }

    /**
     * Decides the ad step in stages: it waits for the premium check, moves on at once if the user
     * is premium, offline or without consent, waits with one timeout while consent or the load is
     * pending, and then either shows the loaded interstitial or moves on.
     */
    fun maybeShowSplashAd() {
        if (navigated || !premiumChecked) return
        if (launchedFromNewIntent) return

        // The reason logged below is chosen in the same order as this condition, so premium wins
        // over offline, and offline wins over denied consent.
        if (isPremium() || !AppUtils.isNetworkAvailable(this) || adState == ConsentState.DENIED) {
            AdLogs.log(
                "SPLASH",
                SplashAds.adConfig,
                "decision" to "no splash ad",
                "reason" to when {
                    isPremium() -> "premium user"
                    !AppUtils.isNetworkAvailable(this) -> "offline"
                    else -> "consent not given yet (form shows on home)"
                }
            )
            goToNextScreen()
            return
        }
        if (adState != ConsentState.ALLOWED || !adReady) {
            if (!waitingLogged) {
                waitingLogged = true
                AdLogs.log(
                    "SPLASH",
                    SplashAds.adConfig,
                    "decision" to "waiting for the interstitial",
                    "maxWaitMs" to getSplashTimeoutMs()
                )
                // A single cap on the wait, for example splash_timer 5 moves on after 5000 ms even
                // if the load never reports back (SplashTimeoutTask 2 logs that the timer won).
                handler.postDelayed(SplashTimeoutTask(this, 2), getSplashTimeoutMs())
            }
            return
        }

        AdLogs.log(
            "SPLASH",
            SplashAds.adConfig,
            "decision" to if (splashAdLoaded) "showing splash interstitial" else "no splash ad",
            "reason" to if (splashAdLoaded) null else "interstitial failed to load"
        )
        // adReady without splashAdLoaded means the load failed, so the user moves on without an
        // ad.
        if (!splashAdLoaded) {
            goToNextScreen()
            return
        }


        val config = SplashAds.adConfig
        // moves on if the interstitial never reports back
        val showTimeout = SplashTimeoutTask(this, 1)
        // Only the dismiss callback cancels this 5-second timeout; if it fires while the ad is
        // showing, goToNextScreen only sets pendingNavigation.
        handler.postDelayed(showTimeout, 5000L)

        // The shown callback raises adShowing so that timeouts cannot navigate under the ad; both
        // the dismiss and fail callbacks clear it and navigate.
        AdsManagerX.showInterAd(
            this,
            config,
            { adShowing = true },
            {
                handler.removeCallbacks(showTimeout)
                adShowing = false
                goToNextScreen()
            },
            doOnAdDismissWhileInFail = {
                adShowing = false
                goToNextScreen()
            }
        )
    }

    /**
     * sdkReady and remoteConfigReady can arrive in either order, so both callbacks call this, and
     * only the first call that finds both true starts a load. The process lifecycle owner ties the
     * load to the app process rather than to this activity.
     */
    fun maybeLoadInterAd() {
        if (!sdkReady || !remoteConfigReady || interLoadRequested || isDestroyed) return
        interLoadRequested = true
        AdsManagerX.loadInterAd(
            ProcessLifecycleOwner.get(),
            SplashAds.adConfig,
            SplashActivityStepAction(this, 3),
            // A failed load still marks the ad as ready so that maybeShowSplashAd stops waiting
            // and moves on.
            SplashStepCallback(this, 4)
        )
    }

    /**
     * Hidden while the paywall is up and shown again by finishPremiumCheck; the window background
     * changes with it.
     */
    private fun setContentVisible(visible: Boolean) {
        findViewById<View>(R.id.Main_CL).visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
        window.setBackgroundDrawableResource(
            if (visible) R.drawable.splash_launch_window else R.color.splash_bg
        )
    }

    /**
     * Premium users skip straight to finishPremiumCheck. The placement is SPLASH for users who
     * have already chosen a language and ONBOARDING otherwise. Closing the paywall and any
     * exception from it both end in finishPremiumCheck, so the splash never waits on the paywall
     * forever.
     */
    private fun showPaywall(requestCode: Int) {
        if (isFinishing || isDestroyed || navigated) return

        if (isPremium()) {
            finishPremiumCheck()
            return
        }
        val source = if (TinyDB.getInstance(this).getBoolean("isFirsTimeLanguageSelected", false)) {
            PaywallPlacement.SPLASH
        } else {
            PaywallPlacement.ONBOARDING
        }

        // Turns the app-open ad off while the paywall is up; onStart and onResume turn it off
        // again.
        isAppOpenAdShow(false)
        paywallShown = true
        runCatching {
            IapManager.showPaywall(
                this,
                source,
                onClose = { finishPremiumCheck() }
            )
        }.onFailure { e ->
            Log.e("SplashIap", "showPaywall failed", e)
            finishPremiumCheck()
        }
    }


    // the splash screen cannot be left with the back button
    override fun onBackPressed() {

    }

    /**
     * Order matters: the duplicate-launch check comes first, the preferences must exist before
     * they are read, and the theme must be set before super.onCreate and setContentView for it to
     * apply.
     */
    override fun onCreate(bundle: Bundle?) {
        // A launcher start over an existing task only finishes this copy, which brings the running
        // task to the front.
        if (!isTaskRoot && intent.action == Intent.ACTION_MAIN && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            super.onCreate(bundle)
            finish()
            return
        }
        AppPrefs.sharedPreferences =
            getSharedPreferences("APP", MODE_PRIVATE)
        // Only launcher starts fetch remote config here, with a minimum fetch interval of zero;
        // force-update below reads whatever value is already active.
        if (intent.action == Intent.ACTION_MAIN) {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            remoteConfig.fetchAndActivate()
            val settings = FirebaseRemoteConfigSettings.Builder()
            settings.setMinimumFetchIntervalInSeconds(0)
            remoteConfig.setConfigSettingsAsync(settings.build())
            val welcomeVisited = AppPrefs.sharedPreferences?.getString("welcome_visited", "0")

            // First launcher start: stores a flag for the in-app screen and commits
            // welcome_visited synchronously, so later reads in this run already see "1".
            if (welcomeVisited != "1") {
                TinyDB.getInstance(this).putInt("is_in_app_screen_should_show", 1)
                AppUtils.logEvent(this, "welcome_activity_start", "new app is installed and the splash is opened directly")
                AppPrefs.sharedPreferences!!.edit(commit = true) { putString("welcome_visited", "1") }
            }
        }
        // CurrentTheme "3" (also the default) follows the system night mode, "2" forces dark, and
        // any other value forces light.
        if (AppPrefs.sharedPreferences?.getString("CurrentTheme", "3") == "3") {
            if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)
            }
        } else {
            if (AppPrefs.sharedPreferences?.getString("CurrentTheme", "3") == "2") {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)
            }
        }
        super.onCreate(bundle)
        AppUtils.prepareWindow(this)
        setContentView(R.layout.activity_splash)
        val clRoot = findViewById<ConstraintLayout>(R.id.clRoot)

        ActivityHelper.applySystemBarInsets(clRoot)
        val forceUpdateValues = listOf("force", "immediate")
        val updateValue = FirebaseRemoteConfig.getInstance().getString("isForceUpdate")
        // The check ignores case, so "Immediate" or "FORCE" start the immediate update flow, which
        // finishes the activity if the update is not completed.
        if (forceUpdateValues.any { updateValue.equals(it, ignoreCase = true) }) {
            InAppUpdateHelper.startUpdate(this, 1, "immediate", updateLauncher) { finish() }
            InAppUpdateHelper.checkUpdate(this, null)
        }
        fromNotification = intent.getBooleanExtra("FromNotification", false)
        isFromNoti = intent.getBooleanExtra("isFromNoti", false)
        fromSettings = intent.getBooleanExtra("fromSettings", false)
        defaultReader_mimeType = intent.getStringExtra("default_reader_mimeType")
        isFromShortcut = intent.getBooleanExtra("isFromShortcut", false)
        Log.e("fromSettings", fromSettings.toString())
        Log.e("default_reader_mimeType", fromSettings.toString())
        // finish() does not stop the rest of onCreate; the ad and paywall setup below is skipped
        // through the !fromSettings check.
        if (fromSettings) {
            finish()
        }
        if (fromNotification) {
            AppUtils.logEvent(this, "notification_random_click", "random notification is clicked")
            Log.e("yyyyyyyyyyy", "notification_random_click")
        }
        if (isFromNoti) {
            AppUtils.logEvent(this, "notification_last_read_click", "last file read notification is clicked")
            Log.e("yyyyyyyyyyy", "notification_last_read_click")

        }
        AppUtils.logEvent(this, "splash_activity_start", "when user start app")
        Log.e("default_reader_mimeType", defaultReader_mimeType.toString())
        Log.e("isFromNoti", isFromNoti.toString())
        Log.e("isFromShortcut", (intent.getStringExtra("isFromShortcutPath") as String?).toString())
        if (isFromShortcut) {
            Log.e("isFromShortcut", "--------->>>>")
            // Shortcut and notification starts supply the path directly, so no uri resolution is
            // needed; for example, "/d/a.pdf" gives extension ".pdf".
            filePath = intent.getStringExtra("isFromShortcutPath")
            extension = "." + File(filePath!!).extension

            tempUri = Uri.fromFile(File(filePath!!))
        }

        if (isFromNoti) {
            Log.e("isFromNoti", "--------->>>>")
            filePath = intent.getStringExtra("isFromisFromNotiPath")
            extension = "." + File(filePath!!).extension
            fileName = File(filePath!!).name

            tempUri = Uri.fromFile(File(filePath!!))
            Log.e("isFromNoti_filePath", filePath.toString())
            Log.e("isFromNoti_Extension", extension.toString())
            Log.e("isFromNoti_tempUri", tempUri.toString())
        }
        intent.apply {
            val action = this.action
            mimeType = this.type
            dataUri = this.data
            Log.e("Filrtype", mimeType.toString())
            Log.e("Filrdata", dataUri.toString())
            // The view-intent path is resolved in the background; goToNextScreen reads filePath
            // later, once the consent, ad or timeout steps lead there.
            hasViewIntent = Intent.ACTION_VIEW == action && dataUri != null


            if (hasViewIntent) {
                val viewIntent = this
                resolveJob = scope.launch {
                    resolveFilePath(this@SplashActivity, dataUri, viewIntent)
                }
            }

        }


        // The first launch ever uses the first-open splash ad config and later launches use the
        // second-open config; SplashAds.adConfig is what both load and show read.
        if (!TinyDB.getInstance(this@SplashActivity).getBoolean("is_user_first_time", false)) {
            TinyDB.getInstance(this@SplashActivity).putBoolean("is_user_first_time", true)

            val manager = AdConfigManager.INTER_AD_SPLASH_FIRST_OPEN
            manager.adConfig.fullScreenAdLoadingLayout = R.layout.ad_loading_view
            SplashAds.adConfig = manager
        } else {
            val manager = AdConfigManager.INTER_AD_SPLASH_SECOND_OPEN
            manager.adConfig.fullScreenAdLoadingLayout = R.layout.ad_loading_view
            SplashAds.adConfig = manager
        }

        if (!fromSettings) {
            // Only online, non-premium starts gather consent and load ads; the else branch marks
            // consent DENIED and moves on after one second.
            if (!isPremium() && AppUtils.isNetworkAvailable(this)) {
                AdsManagerX.loadFirebaseRemoteConfig {
                    remoteConfigReady = true
                    maybeLoadInterAd()
                }
                // Consent is requested on every such start; onConsentInfoReady handles whichever
                // of success, failure or the timeout comes first.
                val consentInformation: ConsentInformation =
                    UserMessagingPlatform.getConsentInformation(this)
                val params =
                    ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
                val consentHandled = Ref.BooleanRef()
                consentInformation.requestConsentInfoUpdate(
                    this,
                    params,

                    ConsentUpdateListener(consentHandled, this, consentInformation),
                    ConsentUpdateListener(consentHandled, this, consentInformation)
                )
                // fallback when the consent update does not answer in time
                handler.postDelayed({
                    onConsentInfoReady(
                        consentHandled,
                        this,
                        consentInformation
                    )
                }, 4000)

                // Only plain launches without a file see the paywall, with the content hidden;
                // file opens skip it and are treated as already checked.
                if (filePath == null && !hasViewIntent) {
                    setContentVisible(false)
                    showPaywall(1)
                } else {
                    premiumChecked = true
                }
            } else {
                adState = ConsentState.DENIED
                premiumChecked = true
                handler.postDelayed(SplashTimeoutTask(this, 1), 1000)
            }
        }
        // Warms the file lists in the view models so they are ready when the next screen opens.
        if (hasStoragePermission()) {
            homeVm.value.getFilesWithoutLiveData { }
            storageVm.value.getPellaToWithoutLiveData { }
        }


    }


    /**
     * Clears every pending timeout so no navigation step fires after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppUtils.logEvent(this, "splash_activity_destroyed", "splash screen is closed")

        handler.removeCallbacksAndMessages(null)
        scope.cancel()
        splashAdLoaded = false
    }

    /**
     * Acts only when launchedFromNewIntent is true. Without data, non-premium users go to the
     * purchase screen when show_inapp_on_splash is enabled remotely, and everyone else goes to the
     * main screen. With data, the uri is resolved in the background and navigation then runs on
     * the main thread.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.e("onNewIntent", "iscalled")

        if (launchedFromNewIntent) {
            mimeType = intent.type
            dataUri = intent.data
            Log.e("Filrtype2", mimeType.toString())
            Log.e("Filrdata2", dataUri.toString())


            if (dataUri == null) {
                intent.apply {
                    Log.e("onNewIntent", "MainActivityyyy")
                    if (!TinyDB.getInstance(this@SplashActivity).getBoolean("is_premium", false)
                        && isEnabledRemotely("show_inapp_on_splash")
                    ) {
                        val intent = Intent(this@SplashActivity, PurchasingActivity3::class.java)
                        intent.putExtra("IsFromSpalsh", "1")
                        // Clears the shared extras so that only the destination and splash marker
                        // added next are present.
                        val extras = IntentConstants.data
                        if (extras.isNotEmpty()) {
                            extras.clear()
                        }
                        IntentConstants.insert("DestinationActivity", "MainActivity")
                        IntentConstants.insert("IsFromSpalsh", "1")
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)

                        finish()
                        overridePendingTransition(0, 0)
                        return
                    } else {
                        val intent = Intent(this@SplashActivity, MainActivity::class.java)
                        intent.putExtra("IsFromSpalsh", "1")
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                        overridePendingTransition(0, 0)
                        return
                    }
                }
            }

            intent.apply {
                val newIntent = this
                scope.launch {
                    resolveFilePath(this@SplashActivity, dataUri, newIntent)
                    // Switching back to the main thread is needed because goToNextScreen starts
                    // activities and touches the handler.
                    withContext(Dispatchers.Main) { goToNextScreen() }
                }
            }
        }
    }

    /**
     * Replays a hand-off that was deferred while the activity was stopped or an ad was showing.
     */
    override fun onResume() {
        super.onResume()
        isAppOpenAdShow(false)
        if (pendingNavigation) {
            pendingNavigation = false
            goToNextScreen()
        }

        // Re-runs the premium check 700 ms after returning from a paywall whose close callback has
        // not yet fired; finishPremiumCheck ignores the call if it already ran.
        if (paywallShown && !premiumChecked && stoppedDuringPaywall) {

            val check = SplashTimeoutTask(this, 0)
            handler.postDelayed(check, 700L)
        }
    }

    /**
     * Keeps the app-open ad from appearing over the splash each time the activity becomes visible.
     */
    override fun onStart() {
        super.onStart()
        isAppOpenAdShow(false)

    }

    override fun onStop() {
        super.onStop()
        // remember that the paywall was actually in the foreground, so onResume
        // knows it can request a premium re-check.

        if (paywallShown && !premiumChecked) stoppedDuringPaywall = true
    }

}
