/*
 * Sets up process-wide services for the app. attachBaseContext stores a LocaleManager for the base
 * context in the companion's localeManager, then runs a guarded MultiDex step whose failure aborts
 * startup.
 * onCreate opens the "APP" SharedPreferences into AppPrefs and starts AdsManagerX. It then builds
 * the IAP SDK, guarded by SharedFlags.isInitialised, and verifies purchases only if that build
 * succeeded. Next it registers AppOpenManager for activity and process lifecycle events, and
 * finally it applies the saved theme. The Room database opens lazily through databaseLazy, and
 * the remaining fields hold state shared across the app.
 */
package pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import app.lifecycle.AppOpenManager
import billing.BillingAnalyticsTracker
import app.billing4.BillingEventListener
import app.billing4.SharedFlags
import app.callbacks2.PurchaseCallback
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isInterAdShow
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewFunction
import app.database.CaseDispatchFunction
import app.database.FileQueries
import app.ads.DeferredTask
import app.resources.IapSdk
import java.io.File
import java.util.Locale
import androidx.appcompat.app.AppCompatDelegate
import app.language.LocaleManager
import app.paywall6.IapTheme
import app.paywall6.IapZenmeTecPaywallContent
import app.paywall6.IapZenmeTecSlide
import paywall.SdkLogLevel
import pdf.documentreader.pdfreader.documentviewer.R
import prefs.AppPrefs

@SuppressLint("StaticFieldLeak")
class MyApplication : Application() {

    override fun attachBaseContext(base: Context?) {
        // localeManager is assigned before super.attachBaseContext, from the raw base context; a null
        // base throws at !!.
        localeManager = LocaleManager(base!!)
        super.attachBaseContext(base)
        Log.i("MultiDex", "Installing application")
        if (MultiDexSupport.isVmMultidexCapable) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.")
            return
        }
        try {
            var info: ApplicationInfo? = null
            // A RuntimeException here is only logged, which leaves info null so the check below
            // returns without calling MultiDexSupport.doInstallation.
            try {
                info = applicationInfo
            } catch (e: RuntimeException) {
                Log.w(
                    "MultiDex",
                    "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                    e
                )
            }
            if (info == null) {
                Log.i(
                    "MultiDex",
                    "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled."
                )
                return
            }
            // Receives the APK path from sourceDir and the app's data directory from dataDir.
            MultiDexSupport.doInstallation(this, File(info.sourceDir), File(info.dataDir))
        } catch (e: Exception) {
            Log.e("MultiDex", "MultiDex installation failure", e)
            // Any failure in the block, including one from doInstallation, is rethrown as a
            // RuntimeException carrying the original message, which stops application startup.
            throw RuntimeException("MultiDex installation failed (" + e.message + ").")
        }
        Log.i("MultiDex", "install done")
    }

    val databaseName = "all_documents_db"

    /**
     * Both the list and its elements may be null, so readers must check each.
     */
    internal var recentFiles: List<All_Storage_Files_RealmDataModel?>? = ArrayList()
    internal var selectedFiles: List<All_Storage_Files_RealmDataModel> = ArrayList()
    internal var isPaused: Boolean = false
    internal var isProtectingFile: Boolean = false
    internal var isFirstLaunch: Boolean = false
    internal var isInitialized: Boolean = false
    internal var isLoading: Boolean = false
    /**
     * The Room file database (ITPDatabase, built by DeferredTask 7) is opened on the first read of
     * databaseLazy.value; later reads return the same DAO.
     */
    internal val databaseLazy = lazy { DeferredTask(this, 7).invoke() as FileQueries }

    override fun onCreate() {
        super.onCreate()
        Log.e("Notification_Trigered", "AppClass")

        // Set first because the theme lookup at the end of onCreate reads from it; mode 0 is
        // MODE_PRIVATE.
        AppPrefs.preferences = getSharedPreferences("APP", 0)
        val locale = Locale.getDefault()
        val lang = locale.language
        Log.e("dl_language22", "$lang   ${AppPrefs.preferences?.getString("CurrentTheme", "3")}")

        AdsManagerX.init(this, false)
        AdsManagerX.setAppOpenBlockedOn(CaseDispatchFunction(1))

        // The IAP SDK is built only once per process
        if (SharedFlags.isInitialised) {
            Log.w("IAP", "init() called twice - ignoring")
        } else {
            val rcKey = ""
            // A blank key only logs here; the builder then skips setRevenueCatApiKey, and the
            // success log reports RC engine=false.
            if (rcKey.isBlank()) {
                Log.w("IAP", "[RC] REVENUECAT_API_KEY blank - RevenueCat engine will not be initialized")
            }

            // runCatching covers the whole builder chain, so a failing build is logged rather than
            // crashing startup, and SharedFlags.isInitialised stays false.
            runCatching {
                IapSdk.Builder(this)
                    .setBundledIapConfig(
                        R.raw.iap_config,
                        debugOverride = false
                    )
                    .setBaseTheme(
                        IapTheme(
                            primaryColor = getColor(R.color.colorPrimary),
                            onPrimaryColor = Color.WHITE
                        )
                    )
                    .setLegalLinks(
                        privacyPolicyUrl =
                            "https://publisher.example/2021/12/privacy-policy.html",
                        termsOfServiceUrl =
                            "https://publisher.example/2021/12/terms-conditions.html",
                    )
                    .setShowPaywallWhileBillingConnects(true)
                    .setZenmeTecPaywallContent(
                        IapZenmeTecPaywallContent(
                            slides = listOf(
                                IapZenmeTecSlide(
                                    R.drawable.trial_card_hero_read,
                                    R.string.trial_card_slide_read_title,
                                    R.string.trial_card_slide_read_subtitle
                                ),
                                IapZenmeTecSlide(
                                    R.drawable.trial_card_hero_split,
                                    R.string.trial_card_slide_split_title,
                                    R.string.trial_card_slide_split_subtitle
                                ),
                                IapZenmeTecSlide(
                                    R.drawable.trial_card_hero_lock,
                                    R.string.trial_card_slide_lock_title,
                                    R.string.trial_card_slide_lock_subtitle
                                ),
                            ),
                            planNameRes = R.string.trial_card_plan_name,
                            planDescriptionRes = R.string.trial_card_plan_description,
                            backgroundColor = -0xfa9b09,
                            backgroundImageRes = R.drawable.trial_card_bg,
                        )
                    )
                    .debug(false)
                    .setSdkLogLevel(SdkLogLevel.ERROR)
                    .setAnalyticsTracker(BillingAnalyticsTracker(applicationContext, false))
                    .setIapSdkListener(BillingEventListener(applicationContext))
                    .apply { if (rcKey.isNotBlank()) setRevenueCatApiKey(rcKey) }
                    .build()
                SharedFlags.isInitialised = true
                Log.d("IAP", "InAppSDK build() OK (RC engine=${rcKey.isNotBlank()})")
            }.onFailure { Log.e("IAP", "InAppSDK build() FAILED", it) }

            // Purchases are verified only after a build that succeeded in this call; a throw from
            // verifyPurchases is logged and ignored.
            if (SharedFlags.isInitialised) {
                val appContext = applicationContext
                val pdfViewFunction = PdfViewFunction(27)
                runCatching {
                    IapSdk.verifyPurchases(PurchaseCallback(7, appContext, pdfViewFunction))
                }.onFailure { Log.e("IAP", "verifyPurchases failed", it) }
            }
        }

        val appOpenManager = AppOpenManager
        // app is assigned before registration because the callbacks are registered through
        // AppOpenManager.app; the object then receives both activity lifecycle callbacks and
        // process lifecycle events.
        AppOpenManager.app = this
        isInterAdShow(false)
        AppOpenManager.app.registerActivityLifecycleCallbacks(appOpenManager)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appOpenManager)

        // CurrentTheme defaults to "3" when unset, so a fresh install sets night mode -1 (follow the system); "1" and "2"
        // pass 1 and 2, and any other stored value calls nothing.
        when (AppPrefs.preferences?.getString("CurrentTheme", "3")) {
            "1" -> AppCompatDelegate.setDefaultNightMode(1)
            "2" -> AppCompatDelegate.setDefaultNightMode(2)
            "3" -> AppCompatDelegate.setDefaultNightMode(-1)
        }
    }

    companion object {

        /**
         * lateinit, so reading it before attachBaseContext runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var localeManager: LocaleManager
    }
}
