/*
 * Runs the limited-time subscription offer screen. It applies the saved theme and installs a
 * back-press handler. It restores a 24-hour countdown from preferences and drives it every second
 * from a Timer task that shares the remaining time through a LongRef. It then connects billing
 * through an ActionDispatcher that carries the yearly and monthly plans, and registers price and
 * purchase listeners on it. In onDestroy it disconnects billing and logs that the screen closed.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity

import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.animation.AnimationUtils
import app.util.ClickThrottle
import backpress.BackPressCallback
import app.ads.listing.AppState.MONTHLY_PLAN
import app.ads.listing.AppState.YEARLY_PLAN
import app.ads.listing.logFirebaseEvent
import app.ads.listing.setLinkedText
import databinding.FileManagerBinding
import app.dispatch.ActionDispatcher
import app.download.DownloadHandler
import app.helpers.applyEdgeToEdgeInsets
import app.language.BaseLanguageActivity
import app.purchase.CountdownTask
import app.purchase.MegaOfferClickListener
import app.purchase.PriceListener
import app.purchase.PurchaseListener
import prefs.AppPrefs
import java.util.Locale
import java.util.Timer
import kotlin.jvm.internal.Ref
import pdf.documentreader.pdfreader.documentviewer.R

class Mega_offerActivity : BaseLanguageActivity() {
    val binding by lazy { FileManagerBinding.inflate(layoutInflater) }
    var price: String? = null
    var priceLabel: String? = null
    var countdownTimer: Timer? = null
    var offerDialog: ActionDispatcher? = null
    val debouncer = ClickThrottle(1500L)
    override fun onCreate(savedInstanceState: Bundle?) {
        // If AppPrefs.prefs has not been initialised, both comparisons see null and the light
        // theme is used.
        if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "3") {
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> setTheme(R.style.DarkTheme)
                else -> setTheme(R.style.LightTheme)
            }
        } else if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "2") {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.LightTheme)
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        applyEdgeToEdgeInsets(binding.root) // Apply edge-to-edge insets

        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 1))

        //this flag is for firebase
        logFirebaseEvent(this, "megaoffer_activity_started", "when Mega Offer Activity is started")

        //==========================================
        //This is code for timer
        //==========================================
        val downloadHandler = DownloadHandler.getInstance(this)
        // The cast throws if target is not a SharedPreferences instance.
        val sharedPrefs = downloadHandler.target as SharedPreferences

        // shared with the countdown task, which keeps counting it down
        val remainingTime = Ref.LongRef()
        // REMAINING_TIME is stored in seconds, and CURRENT_SAVED_TIME is a timestamp in
        // milliseconds.
        remainingTime.element = sharedPrefs.getLong("REMAINING_TIME", 0L)
        val currentSystemTime = System.currentTimeMillis()

        val savedTime = sharedPrefs.getLong("CURRENT_SAVED_TIME", 0)

        // On the first run only the start timestamp is saved; REMAINING_TIME is not written in
        // this branch.
        if (savedTime == 0L) {
            // first time - reset timer
            remainingTime.element = (24 * 60 * 60).toLong()
            downloadHandler.putLongValue("CURRENT_SAVED_TIME", currentSystemTime)
        } else {
            // Elapsed wall time is converted to whole seconds and subtracted from the stored
            // remainder. For example, 3600 s remaining with 1000 s elapsed stores 2600. With 5000
            // s elapsed the result is negative, so the in-memory value restarts at 86400 while 0
            // is stored.
            val timeDifference = currentSystemTime - savedTime
            val timeDiffInSeconds = (timeDifference / 1000).toInt()

            // If less than a second has passed, or the clock went backwards, neither the remainder
            // nor the timestamp changes.
            if (timeDiffInSeconds > 0) {
                remainingTime.element -= timeDiffInSeconds
                if (remainingTime.element < 0) {
                    remainingTime.element = (24 * 60 * 60).toLong()
                    downloadHandler.putLongValue("REMAINING_TIME", 0L)
                } else {
                    downloadHandler.putLongValue("REMAINING_TIME", remainingTime.element)
                }
                downloadHandler.putLongValue("CURRENT_SAVED_TIME", currentSystemTime)
            }
        }
        countdownTimer?.cancel()
        countdownTimer = Timer()
        // The task starts immediately and repeats every 1000 ms on the Timer's own background
        // thread, not the main thread.
        countdownTimer!!.scheduleAtFixedRate(CountdownTask(remainingTime, this, downloadHandler), 0, 1000)

        val purchaseOpenFromSplash =
            intent.getBooleanExtra("purchaseOpenFromSplash", false)
        offerDialog = ActionDispatcher(
            this, listOf(
                getString(R.string.remove_ads)
            ), listOf(YEARLY_PLAN, MONTHLY_PLAN)
        )
        // Price and purchase listeners are added to the billing client that this dispatcher
        // creates for the listed plans.
        offerDialog!!.requireBillingClient().priceListeners.add(PriceListener(
            this
        ))
        offerDialog?.requireBillingClient()?.purchaseListeners?.add(PurchaseListener(
            this
        ))
        binding.closeIMGV.setOnClickListener(MegaOfferClickListener(this, 0 ))

        val myAnim = AnimationUtils.loadAnimation(this, R.anim.purchase_btn_anim)
        binding.getitnowTV.startAnimation(myAnim)
        // The same click-listener class handles both buttons; the integer argument selects the
        // behaviour.
        binding.getitnowTV.setOnClickListener(MegaOfferClickListener(this, 1))


        // The price field is read at the moment this text is built in onCreate.
        binding.textView11.setLinkedText(this, "${getString(R.string.subscription)}${price}/ ${getString(R.string.monthly).lowercase(Locale.ROOT)}")
    }
    override fun onDestroy() {
        super.onDestroy()
        // Billing is disconnected only if the dispatcher was created.
        if (offerDialog != null) {
            offerDialog!!.disconnectBilling()
        }
        logFirebaseEvent(this, "inapp_activity_closed", "when inapp Activity is closed")
    }
    companion object {
        const val DEFAULT_CODE = 0
    }
}
