/*
 * Sets up the welcome screen. On creation it configures and starts a ConfigClient instance and
 * loads the "APP" preferences. Users whose "welcome_visited" flag is "1" are sent on to
 * SplashActivity. A theme is then picked before the layout is inflated, three views get click
 * listeners, and a BillingHelper is built whose lifetime ends in onDestroy.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.WelcomeActivity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

import app.billing.BillingHelper

import config.ConfigClient

import configparams.ConfigParams

import core.BaseActivity

import databinding.ActivityWelcomeBinding

import display.applyEdgeToEdge

import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity

import app.purchase.ui.BillingCallback
import app.purchase.ui.BillingStateListener

import prefs.AppPrefs

import app.ads.listing.AppState
import app.util.AppUtils

import welcome.WelcomeClickListener

class WelcomeActivity : BaseActivity() {
    lateinit var binding: ActivityWelcomeBinding
    var purchaseHelper: BillingHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The client is initialized, given its settings, fetched and then activated, in that
        // order.
        val consentInformation = ConfigClient.getInstance()
        val builder = ConfigParams(3)
        builder.setInterval(0L)
        val params = ConfigParams(builder)
        consentInformation.initialize()
        consentInformation.applySettings(params)
        consentInformation.fetch()
        consentInformation.activate()
        // This assignment must come before every AppPrefs.prefs read below, or those reads would
        // see null.
        AppPrefs.prefs = getSharedPreferences("APP", MODE_PRIVATE)
        // Returning users skip the welcome screen
        if (AppPrefs.prefs?.getString("welcome_visited", "0") == "1") {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
        // A missing key falls back to "3", which follows the system night mode. "2" forces
        // DarkTheme, and any other stored value gives LightTheme.
        if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "3") {
            if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            ) {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)
            }
        } else {
            if (AppPrefs.prefs?.getString(
                    "CurrentTheme",
                    "3"
                ) == "2"
            ) setTheme(R.style.DarkTheme) else setTheme(
                R.style.LightTheme
            )
        }

        // The setTheme calls above run before super.onCreate and setContentView, so the inflated
        // views use the chosen theme.
        super.onCreate(savedInstanceState)
        binding = ActivityWelcomeBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        binding.root.applyEdgeToEdge()
        AppUtils.toggleOrientation(this)


        // Each view gets its own WelcomeClickListener, told apart only by the integer 0, 1 or 2.
        binding.startLL.setOnClickListener(WelcomeClickListener(this, 0))
        binding.privacyPolicyTV.setOnClickListener(WelcomeClickListener(this, 1))
        binding.termServiceTV.setOnClickListener(WelcomeClickListener(this, 2))

        // One string resource goes in the first list, and the yearly and monthly plan constants go
        // in the second.
        purchaseHelper = BillingHelper(
            this,
            listOf(
                getString(R.string.remove_ads)
            ),
            listOf(
                AppState.YEARLY_PLAN,
                AppState.MONTHLY_PLAN
            )
        )

        // Callback and state listener are both built from this activity and the same integer 3.
        purchaseHelper!!.setCallback(BillingCallback(this, 3))
        purchaseHelper?.setStateListener(BillingStateListener(this, 3))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper is released after super.onDestroy, and the null-safe call skips this when it
        // was never built.
        purchaseHelper?.release()
    }

}
