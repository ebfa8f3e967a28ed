/*
 * Shows a purchase screen and, when it is left, forwards the user to a destination screen.
 * onCreate picks the theme, creates the billing dispatcher, registers a connectivity receiver and
 * attaches click handlers. launchDestination reads the shared DataSingleton map, picks a screen
 * from its DestinationActivity entry and copies the map's String, Int and Boolean values into the
 * Intent as extras. It runs on back press when the screen came from the splash flow, and on resume
 * while isDataPending is set. onDestroy releases the billing connection and the receiver set up in
 * onCreate.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity

import prefs.AppPrefs

import app.dispatch.ActionDispatcher

import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils

import app.util.ClickThrottle

import app.billing5.CallbackAdapter
import app.language.BaseLanguageActivity
import app.purchase.Activity3BillingListener
import app.purchase.LifetimeBillingListener
import app.purchase.PurchasingActivity3ClickListener
import app.ads.listing.AppState
import app.ads.listing.DataSingleton
import app.ads.listing.logFirebaseEvent
import app.helpers.applyEdgeToEdgeInsets
import app.splash.AdConsentHelper

import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAppOpenAdShow

import bindings.FileManagerBinding

import receivers.NetworkChangeReceiver

import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity

class PurchasingActivity3 : BaseLanguageActivity() {
    lateinit var binding: FileManagerBinding
    var purchaseManager: ActionDispatcher? = null
    var connectivityReceiver: NetworkChangeReceiver? = null
    /**
     * While true, onResume calls launchDestination; launchDestination and onDestroy set it back to
     * false.
     */
    var isDataPending: Boolean = false
    var destinationName: String? = null
    /**
     * Read once from the purchaseOpenFromSplash extra; it decides whether back press forwards to a
     * destination or simply finishes.
     */
    var openedFromSplash: Boolean = false
    var enabled: Boolean = true
    val clickDelay = ClickThrottle(1500L)

    companion object {
        // Converts a billing period such as "P1W" or "P3M" into a number of days
        @JvmStatic
        fun String.periodToDays(): Int {
            // Any text before the first P is dropped, and text with no P is used whole, so "3M"
            // and "P3M" both give 90.
            try {
                val body = substringAfter("P", this)
                // Everything but the unit letter must be a plain integer, so a combined period
                // such as "P1Y2M" gives "1Y2", which is not a number, and the result is 0.
                val count = body.dropLast(1).toIntOrNull()
                // A null count also covers an empty body such as "P", so last() is only reached
                // when at least one character is present.
                if (count != null) {
                    return when (body.last()) {
                        'D' -> count
                        'M' -> count * 30
                        'W' -> count * 7
                        'Y' -> count * 365
                        else -> 0
                    }
                }
            } catch (e: Exception) {
            }
            // Unknown units, unparsable counts and thrown exceptions all end here with 0.
            return 0
        }

        /** The days of a billing period as text, as the billing listener shows them ("P1W" -> "7"). */
        @JvmStatic
        fun parseDurationInDays(period: String): String = period.periodToDays().toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // "3" means follow the system night mode, "2" forces the dark theme and any other stored
        // value forces the light theme; a missing value counts as "3".
        val isThemeChecked = AppPrefs.prefs?.getString("CurrentTheme", "3")
        if (isThemeChecked == "3") {
            if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
            ) {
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
        // In night mode the light-status-bar flag is left out, so status bar icons stay light on
        // the dark background.
        if ((resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        ) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.navigationBarColor = Color.WHITE
        // setTheme above runs before super.onCreate and before the layout is inflated, so the
        // inflated views use the chosen theme.
        super.onCreate(savedInstanceState)
        binding = FileManagerBinding.inflate(layoutInflater)

        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)

        logFirebaseEvent(this, "inapp_activity_started", "when inapp Activity is started")

        // Check if launched from SplashActivity
        openedFromSplash = intent.getBooleanExtra("purchaseOpenFromSplash", false)

        // Initialize Billing
        setupBilling()
        // Registered here and unregistered in onDestroy; the two must stay paired or the receiver
        // leaks or unregistering throws.
        connectivityReceiver = NetworkChangeReceiver(
            CallbackAdapter(this, 9)
        )
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        binding.closeIMGV.setOnClickListener(
            PurchasingActivity3ClickListener(this, 0)
        )
        binding.startTrialTV.setOnClickListener(
            PurchasingActivity3ClickListener(this, 1)
        )
        val pulse =
            AnimationUtils.loadAnimation(this, R.anim.purchase_btn_anim)
        binding.startTrialTV.startAnimation(pulse)

        binding.privacyPolicyTV.setOnClickListener(
            PurchasingActivity3ClickListener(this, 2)
        )
        binding.TermServiceTV.setOnClickListener(
            PurchasingActivity3ClickListener(this, 3)
        )
    }

    // Online state as the connectivity callback (CallbackAdapter 9) last saw it; coming back
    // online sets billing up again.
    var loaded = false
    fun onLoaded() = setupBilling()

    fun setupBilling() {
        // One in-app product, named by the remove_ads string, and the yearly and monthly plans are
        // passed to the dispatcher.
        purchaseManager = ActionDispatcher(
            this,
            listOf(getString(R.string.remove_ads)),
            listOf(AppState.YEARLY_PLAN, AppState.MONTHLY_PLAN)
        )
        // Listeners are attached right after creation, so callbacks for the listed products reach
        // this activity.
        purchaseManager!!.requireBillingClient()
            .purchaseListeners.add(
                Activity3BillingListener(this)
            )
        purchaseManager?.requireBillingClient()
            ?.billingListeners?.add(
                LifetimeBillingListener(
                    this,
                )
            )
    }

    fun launchDestination() {
        // The billing connection is closed before leaving, since this screen is finished below
        // either way.
        purchaseManager?.disconnectBilling()
        isDataPending = false
        val singletonData = DataSingleton.data
        val isDataAvailable = !singletonData.isNullOrEmpty()
        val keyList = singletonData.keys.toList()
        Log.e("Data_for1", keyList.toString())
        if (isDataAvailable) {
            Log.e("Data_for2", isDataAvailable.toString())
            val data = singletonData
            // A non-empty map must hold a String under DestinationActivity, because the cast below
            // throws for a missing or non-String value.
            val destination = singletonData["DestinationActivity"]
            Log.e("DDDDDDDAAAAAA", data["DestinationActivity"].toString())
            val activityClass = Intent()

            val rawActivityClass = destination as String
            val className = rawActivityClass

            // Names that match no case, for example "SettingsActivity", fall back to MainActivity.
            val intent = when (className) {
                "SelectLanguageActivity" -> {
                    Intent(this, SelectLanguageActivity::class.java).apply {
                        // Without granted ad consent, the language-screen interstitial is loaded
                        // now so it can be ready on the next screen.
                        if (!AdConsentHelper.consentGranted) {
                            AdsManagerX.loadInterAd(
                                this@PurchasingActivity3,
                                AdConfigManager.INTER_AD_LANGUAGE.apply {
                                    adConfig.fullScreenAdLoadingLayout =
                                        R.layout.ad_loading_view
                                })
                        }
                    }

                }

                "AppActivity" -> {
                    Intent(this, AppActivity::class.java)
                }

                "PDFViewerActivity" -> {
                    Intent(this, PDFViewerActivity::class.java)
                }

                else -> {
                    Intent(this, MainActivity::class.java)
                }
            }
            // The DestinationActivity entry is itself a String, so it is copied as an extra too;
            // values of other types are skipped without being added.
            if (keyList.isNotEmpty()) {
                for (key in keyList) {
                    val value = singletonData[key]
                    // Type-safe putExtra
                    when (value) {
                        is String -> {
                            Log.e("DDD1", "String")
                            intent.putExtra(key, value)
                        }

                        is Int -> {
                            Log.e("DDD1", "Int")
                            intent.putExtra(key, value)
                        }

                        is Boolean -> {
                            Log.e("DDD1", "Boolean")
                            intent.putExtra(key, value)
                        }

                    }

                    Log.e("Data_for", "$key: $value")

                }
            }
            // Clearing the task removes this screen and anything under it, so back on the
            // destination cannot return here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        } else {
            Log.e("SingletonData", "No data is inserted.")
            // With an empty map the user goes to MainActivity with IsFromSpalsh set to "1".
            Intent(this, MainActivity::class.java).apply {
                putExtra("IsFromSpalsh", "1")
                flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(this)
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nullable calls let destruction proceed when billing or the receiver were never created.
        purchaseManager?.disconnectBilling()
        connectivityReceiver?.let { unregisterReceiver(it) }
        isDataPending = false
        logFirebaseEvent(this, "inapp_activity_closed", "when inapp Activity is closed")
    }

    override fun onBackPressed() {
        if (openedFromSplash) {
            // Every ad outcome, whether closed, failed or skipped, leads to the same
            // launchDestination call, so back press always leaves for a destination.
            if (AdsManagerX.isInterAdLoaded(AdConsentHelper.splashAdConfig)) {
                AdsManagerX.showInterAd(
                    this@PurchasingActivity3,
                    adConfig = AdConsentHelper.splashAdConfig,
                    onAdClosed = {
                        launchDestination()
                    },
                    onAdFailedToLoad = {
                        launchDestination()
                    },
                    onNextAction = {
                        launchDestination()
                    },
                )
            } else {
                launchDestination()
            }
        } else {
            // Opened from elsewhere, the screen just closes and the previous screen in the stack
            // shows again.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        isAppOpenAdShow(this, false)
        // A destination flagged as pending while the activity was in the background is opened once
        // it returns to the foreground.
        if (isDataPending) {
            launchDestination()
        }
    }
}
