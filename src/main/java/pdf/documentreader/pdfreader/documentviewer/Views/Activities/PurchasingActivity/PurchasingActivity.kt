/*
 * Shows the in-app purchase screen: it picks a theme from a stored preference, inflates the
 * layout, checks that every expected view exists and wraps the needed ones in a PurchasingBinding,
 * then fills a paged price carousel and a group of plan radio buttons. An ActionDispatcher is
 * built with the product and plan identifiers, gets two listeners that hold this activity, and is
 * disconnected in onDestroy. The close, policy, terms and buy views all click into
 * PurchasingClickListener, told apart by an integer code. While the activity is in the foreground
 * a Timer fires ActivityTimerTask every pageIntervalMs, and onResume also hides the system bars
 * through a window controller chosen by SDK level.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ClickThrottle
import androidx.viewpager.widget.ViewPager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

import app.ads.listing.AppState
import app.ads.listing.logFirebaseEvent
import app.dispatch.ActionDispatcher
import app.helpers.applyEdgeToEdgeInsets
import app.language.BaseLanguageActivity
import app.purchase.ActivityBillingListener
import app.purchase.ActivityTimerTask
import app.purchase.BillingListener
import app.purchase.PlanRadioListener
import app.purchase.PriceAdapter
import app.purchase.PurchasingClickListener
import app.util2.MiscUtils

import app.databinding.PurchasingBinding
import prefs.AppPrefs
import paywall.ViewLookup as ViewUtils
import pdf.documentreader.pdfreader.documentviewer.R
import java.util.Timer

class PurchasingActivity : BaseLanguageActivity() {

    /**
     * Assigned in onCreate from the views found there; because it is lateinit, reading it before
     * onCreate throws.
     */
    lateinit var binding : PurchasingBinding
    /**
     * Null until onCreate builds it; every use goes through ?. so a null manager just skips the
     * call.
     */
    var billingManager: ActionDispatcher?=null



    /**
     * Serves as both the initial delay and the period of the carousel timer, so the first tick
     * comes 3000 ms after onResume and the next ones follow every 3000 ms.
     */
    val pageIntervalMs = 3000L
    /**
     * Both start null and are read by onCreate when it formats the two price bullet texts.
     */
    var priceAmount: String? = null
    var priceCurrency: String? = null

    /**
     * Non-null only between onResume and onPause.
     */
    var animationTimer: Timer? = null

    /**
     * Set in onCreate to the adapter's item count.
     */
    var pageCount=0

    val debouncer = ClickThrottle(1500)
    companion object{
        const val INITIAL_PAGE=0

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing preference defaults to "3", which follows the system night mode; "2" forces
        // dark and any other value gives light. Example: no stored value on a device in night mode
        // gives DarkTheme. If AppPrefs.prefs is null, the ?. yields null, which matches neither
        // value, so LightTheme is used.
        if(AppPrefs.prefs?.getString("CurrentTheme","3")=="3"){
            if((this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)==Configuration.UI_MODE_NIGHT_YES){
                setTheme(R.style.DarkTheme)
            }else{
                setTheme(R.style.LightTheme)
            }
        }
        else{
            if(AppPrefs.prefs?.getString("CurrentTheme","3")=="2"){
                setTheme(R.style.DarkTheme)
            }
            else{
                setTheme(R.style.LightTheme)
            }
        }

        // The theme is set before this call and before inflation so the inflated views resolve
        // their attributes against it.
        super.onCreate(savedInstanceState)
        // Inflated without a parent; setContentView attaches it further down.
        val view = layoutInflater.inflate(R.layout.activity_purchasing, null, false)

        // Every view of the layout is required; report the first one that is absent.
        fun missingView(id: Int): Nothing {
            // Returns Nothing, so it can sit on the right of ?: and the typed variables below stay
            // non-null.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        // Views checked only for presence are not kept, while the ones assigned to variables are
        // handed to the binding. The checks run in this order, so the first absent ID in the
        // sequence is the one reported.
        if (ViewUtils.findChildViewById(R.id.LL2, view) == null) missingView(R.id.LL2)
        val termServiceTV = ViewUtils.findChildViewById(R.id.Term_Service_TV, view) as TextView?
            ?: missingView(R.id.Term_Service_TV)
        if (ViewUtils.findChildViewById(R.id.cl_policy, view) == null) missingView(R.id.cl_policy)
        val closeIMGV = ViewUtils.findChildViewById(R.id.close_IMGV, view) as ImageView?
            ?: missingView(R.id.close_IMGV)
        if (ViewUtils.findChildViewById(R.id.constraintLayout, view) == null) missingView(R.id.constraintLayout)
        val getitnowTV = ViewUtils.findChildViewById(R.id.getitnow_TV, view) as TextView?
            ?: missingView(R.id.getitnow_TV)
        if (ViewUtils.findChildViewById(R.id.iv_bullet_1, view) == null) missingView(R.id.iv_bullet_1)
        if (ViewUtils.findChildViewById(R.id.iv_bullet_10, view) == null) missingView(R.id.iv_bullet_10)
        if (ViewUtils.findChildViewById(R.id.iv_bullet_11, view) == null) missingView(R.id.iv_bullet_11)
        if (ViewUtils.findChildViewById(R.id.iv_bullet_2, view) == null) missingView(R.id.iv_bullet_2)
        if (ViewUtils.findChildViewById(R.id.iv_bullet_3, view) == null) missingView(R.id.iv_bullet_3)
        if (ViewUtils.findChildViewById(R.id.iv_bullet_4, view) == null) missingView(R.id.iv_bullet_4)
        if (ViewUtils.findChildViewById(R.id.iv_bullet_5, view) == null) missingView(R.id.iv_bullet_5)
        if (ViewUtils.findChildViewById(R.id.iv_bullet_6, view) == null) missingView(R.id.iv_bullet_6)
        if (ViewUtils.findChildViewById(R.id.iv_bullet_7, view) == null) missingView(R.id.iv_bullet_7)
        if (ViewUtils.findChildViewById(R.id.iv_bullet_8, view) == null) missingView(R.id.iv_bullet_8)
        if (ViewUtils.findChildViewById(R.id.iv_bullet_9, view) == null) missingView(R.id.iv_bullet_9)
        val lifetimeRB = ViewUtils.findChildViewById(R.id.lifetime_RB, view) as RadioButton?
            ?: missingView(R.id.lifetime_RB)
        val monthlyRB = ViewUtils.findChildViewById(R.id.monthly_RB, view) as RadioButton?
            ?: missingView(R.id.monthly_RB)
        if (ViewUtils.findChildViewById(R.id.ns_inapp, view) == null) missingView(R.id.ns_inapp)
        val pricesRG = ViewUtils.findChildViewById(R.id.prices_RG, view) as RadioGroup?
            ?: missingView(R.id.prices_RG)
        val privacyPolicyTV = ViewUtils.findChildViewById(R.id.privacy_policy_TV, view) as TextView?
            ?: missingView(R.id.privacy_policy_TV)
        if (ViewUtils.findChildViewById(R.id.relativeLayout, view) == null) missingView(R.id.relativeLayout)
        if (ViewUtils.findChildViewById(R.id.textView4, view) == null) missingView(R.id.textView4)
        if (ViewUtils.findChildViewById(R.id.textView5, view) == null) missingView(R.id.textView5)
        if (ViewUtils.findChildViewById(R.id.textView6, view) == null) missingView(R.id.textView6)
        val trialPriceDecripTV = ViewUtils.findChildViewById(R.id.trial_price_decrip_TV, view) as TextView?
            ?: missingView(R.id.trial_price_decrip_TV)
        if (ViewUtils.findChildViewById(R.id.tv_bullet_10_text, view) == null) missingView(R.id.tv_bullet_10_text)
        if (ViewUtils.findChildViewById(R.id.tv_bullet_11_text, view) == null) missingView(R.id.tv_bullet_11_text)
        if (ViewUtils.findChildViewById(R.id.tv_bullet_12_text, view) == null) missingView(R.id.tv_bullet_12_text)
        if (ViewUtils.findChildViewById(R.id.tv_bullet_13_text, view) == null) missingView(R.id.tv_bullet_13_text)
        if (ViewUtils.findChildViewById(R.id.tv_bullet_14_text, view) == null) missingView(R.id.tv_bullet_14_text)
        if (ViewUtils.findChildViewById(R.id.tv_bullet_15_text, view) == null) missingView(R.id.tv_bullet_15_text)
        if (ViewUtils.findChildViewById(R.id.tv_bullet_16_text, view) == null) missingView(R.id.tv_bullet_16_text)
        if (ViewUtils.findChildViewById(R.id.tv_bullet_17_text, view) == null) missingView(R.id.tv_bullet_17_text)
        if (ViewUtils.findChildViewById(R.id.tv_bullet_1_text, view) == null) missingView(R.id.tv_bullet_1_text)
        val tvBullet2Text = ViewUtils.findChildViewById(R.id.tv_bullet_2_text, view) as TextView?
            ?: missingView(R.id.tv_bullet_2_text)
        val tvBullet3Text = ViewUtils.findChildViewById(R.id.tv_bullet_3_text, view) as TextView?
            ?: missingView(R.id.tv_bullet_3_text)
        if (ViewUtils.findChildViewById(R.id.tv_bullet_4_text, view) == null) missingView(R.id.tv_bullet_4_text)
        if (ViewUtils.findChildViewById(R.id.tv_bullet_5_text, view) == null) missingView(R.id.tv_bullet_5_text)
        if (ViewUtils.findChildViewById(R.id.tv_bullet_6_text, view) == null) missingView(R.id.tv_bullet_6_text)
        if (ViewUtils.findChildViewById(R.id.tv_bullet_7_text, view) == null) missingView(R.id.tv_bullet_7_text)
        if (ViewUtils.findChildViewById(R.id.tv_bullet_8_text, view) == null) missingView(R.id.tv_bullet_8_text)
        if (ViewUtils.findChildViewById(R.id.tv_bullet_9_text, view) == null) missingView(R.id.tv_bullet_9_text)
        val view2 = ViewUtils.findChildViewById(R.id.view2, view) as View?
            ?: missingView(R.id.view2)
        val viewPager = ViewUtils.findChildViewById(R.id.viewPager, view) as ViewPager?
            ?: missingView(R.id.viewPager)
        val yearlyRB = ViewUtils.findChildViewById(R.id.yearly_RB, view) as RadioButton?
            ?: missingView(R.id.yearly_RB)

        // The root is cast to ConstraintLayout, so a layout with a different root type fails here
        // with a ClassCastException.
        val binding1 = PurchasingBinding(view as ConstraintLayout, termServiceTV, closeIMGV, getitnowTV,
            lifetimeRB, monthlyRB, pricesRG, privacyPolicyTV, trialPriceDecripTV, tvBullet2Text,
            tvBullet3Text, view2, viewPager, yearlyRB)
        binding = binding1
        setContentView(binding1.getRoot())
        binding.getRoot().applyEdgeToEdgeInsets()
        logFirebaseEvent(this, "inapp_activity_started", "when inapp Activity is started")

// The background block further down reads whatever checked state this assignment and the later one
// to yearlyRB leave behind.
binding.monthlyRB.isChecked = true

        val builder = SpannableStringBuilder()
        val price1 = resources.getString(R.string.purchae_descrip1)
        val price2 = resources.getString(R.string.purchae_descrip2)
        val price3 = resources.getString(R.string.purchae_descrip3)
        val price4 = resources.getString(R.string.purchae_descrip4)
        val priceStringList = listOf(price1,price2,price3,price4)

        val animationFiles = listOf(
            "price_anim1.json",
            "price_anim2.json",
            "price_anim3.json",
            "price_anim4.json"
        )
        // A negative margin makes adjacent pages overlap, and keeping two pages on each side alive
        // lets the transformer animate neighbours that are already built.
        binding.viewPager.setPageMargin(-35)

        binding.viewPager.setOffscreenPageLimit(2)
    // Now set the custom page transformer.
        binding.viewPager.setPageTransformer(true, FadeAndScalePageTransformer())

        // Set the adapter.
        val adapter = PriceAdapter(this, priceStringList.toMutableList(), animationFiles.toMutableList())
        binding.viewPager.setAdapter(adapter)

        pageCount = adapter.count

        // Built with one product name from resources and the yearly and monthly plan IDs from
        // AppState.
        billingManager = ActionDispatcher(
            this,
            listOf(this.getString(R.string.remove_ads)),
            listOf(AppState.YEARLY_PLAN, AppState.MONTHLY_PLAN))


        // Both listeners are appended to lists held by the billing client and keep a reference to
        // this activity; the manager is disconnected in onDestroy.
        billingManager?.requireBillingClient()?.priceListeners?.add(ActivityBillingListener(this))
        billingManager?.requireBillingClient()?.purchaseListeners?.add(BillingListener(this))



        // Every clickable view gets the same listener type with its own code: 0 for close, 1 for
        // privacy policy, 2 for terms of service and 3 for get it now.
        binding.closeIMGV.setOnClickListener(PurchasingClickListener(this,0))

        // Formats whatever priceCurrency and priceAmount hold at this moment into the price
        // bullet; the trial bullet gets the same two values plus a null third argument.
        val priceText = this.resources.getString(R.string.price_string2, priceCurrency, priceAmount)
        binding.tvBullet2Text.setText(priceText)
        val trialText = this.resources.getString(R.string.price_string3, priceCurrency, priceAmount, null)
        binding.tvBullet3Text.setText(trialText)


binding.yearlyRB.isChecked = true
        // Exactly one plan gets the selected background, tested in the order monthly, yearly,
        // lifetime; the trial description is visible only when the yearly plan is the one chosen.
        if(binding.monthlyRB.isChecked){

            binding.monthlyRB.setBackgroundResource(R.drawable.purchase1_selected_bg)
            binding.yearlyRB.setBackgroundResource(R.drawable.purchase_unselected_bg)
            binding.lifetimeRB.setBackgroundResource(R.drawable.purchase_unselected_bg)
            binding.trialPriceDecripTV.visibility = View.INVISIBLE
        }else if(binding.yearlyRB.isChecked){

            binding.monthlyRB.setBackgroundResource(R.drawable.purchase_unselected_bg)
            binding.yearlyRB.setBackgroundResource(R.drawable.purchase1_selected_bg)
            binding.lifetimeRB.setBackgroundResource(R.drawable.purchase_unselected_bg)
            binding.trialPriceDecripTV.visibility = View.VISIBLE
        }else if(binding.lifetimeRB.isChecked){
            binding.monthlyRB.setBackgroundResource(R.drawable.purchase_unselected_bg)
            binding.yearlyRB.setBackgroundResource(R.drawable.purchase_unselected_bg)
            binding.lifetimeRB.setBackgroundResource(R.drawable.purchase1_selected_bg)
            binding.trialPriceDecripTV.visibility = View.INVISIBLE
        }


        // Later selection changes are handled by PlanRadioListener, which receives this activity
        // rather than repeating the block above.
        binding.pricesRG.setOnCheckedChangeListener(PlanRadioListener(this))

        binding.privacyPolicyTV.setOnClickListener(PurchasingClickListener(this,1))

        binding.termServiceTV.setOnClickListener(PurchasingClickListener(this,2))

        binding.getitnowTV.setOnClickListener(PurchasingClickListener(this,3))

    }

    /**
     * Dispose activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Releases the billing connection opened through billingManager; a null manager skips the
        // call.
        billingManager?.disconnectBilling()
        logFirebaseEvent(this, "inapp_activity_closed", "when inapp Activity is closed")
    }
    override fun onPause() {
        super.onPause()
        // A cancelled Timer cannot be scheduled again, so the field is cleared and onResume builds
        // a fresh one, keeping at most one timer running while the screen is visible.
        animationTimer?.cancel()
        animationTimer = null
    }

    override fun onResume() {
        super.onResume()


        // java.util.Timer runs its task on its own background thread, so any view work done by
        // ActivityTimerTask has to be posted to the main thread.
        animationTimer = Timer()
        animationTimer!!.scheduleAtFixedRate(
            ActivityTimerTask(this),
            pageIntervalMs,
            pageIntervalMs
        )




        // Window setup runs on every resume, so the bars are hidden again after the user returns
        // from another screen.
        this.getWindow()?.let {
            window ->
            MiscUtils.setLightStatusBar(window, false)
            // Immersive: bars shown transiently by swipe (behavior 2), system bars + IME types 519 hidden.
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            insetsController.hide(519)

            // Display cutout attributes exist from API 28 onward, so older devices skip this step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val params = window.attributes
                params.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = params
            }
        }

    }

}

/** Pages shrink and fade as they move away from the centre of the price carousel. */
private class FadeAndScalePageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val offset = Math.min(1f, Math.abs(position))
        val scale = 1f - 0.15f * offset
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - 0.5f * offset
    }
}
