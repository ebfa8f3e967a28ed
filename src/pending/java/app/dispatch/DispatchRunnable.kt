/*
 * Runs one of a fixed set of actions, chosen by an integer opcode, on two stored values that are
 * cast to the types that action expects. Most opcodes forward the pair to a single static call on
 * another class. Opcode 26 instead takes a BillingManager and a map of product prices, and fills
 * price text on registered purchase screens. It walks the manager's listeners first and then its
 * callbacks. The casts happen only inside run(), so a wrong pairing of opcode and values throws
 * ClassCastException when the task runs, not when it is built.
 */
package app.dispatch

import android.app.ApplicationExitInfo
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.WindowInsets
import app.billing.BillingManager
import app.billing.ProductPrice
import app.prefs.PrefsManager
import app.purchase.ui.BillingCallback
import app.purchase.ui.BillingStateListener
import app.ui.AppPrefs as PrefsHelper
import app.ads.listing.AppState
import app.util.AppUtils
import com.inmobi.media.C8
import com.inmobi.media.E0
import com.inmobi.media.N3
import com.inmobi.media.Q0
import com.inmobi.media.Q5
import com.inmobi.media.Q7
import com.inmobi.media.Ya
import com.inmobi.media.a1_2
import com.inmobi.media.ac_2
import com.inmobi.media.b2_2
import com.inmobi.media.b6_2
import com.inmobi.media.d2_2
import com.inmobi.media.d9_2
import com.inmobi.media.f5
import com.inmobi.media.g6_2
import com.inmobi.media.h1_2
import com.inmobi.media.h6_2
import com.inmobi.media.h7_2
import com.inmobi.media.i2_2
import com.inmobi.media.k_2
import com.inmobi.media.l6_2
import com.inmobi.media.pa_2
import com.inmobi.media.pb_2
import com.inmobi.media.q8_2
import com.inmobi.media.qa_2
import com.inmobi.media.qb_2
import com.inmobi.media.r1_2
import com.inmobi.media.rc_2
import com.inmobi.media.t8_2
import com.inmobi.media.u2_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.sdk.controller.v_2
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import org.json.JSONObject
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.Mega_offerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.WelcomeActivity.WelcomeActivity
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.CountDownLatch

class DispatchRunnable(
    @JvmField val opcode: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    /**
     * Takes the same three values in reverse order. For example, DispatchRunnable(ctx, intent, 10)
     * builds the same task as DispatchRunnable(10, intent, ctx).
     */
    constructor(argument: Any?, target: Any?, opcode: Int) : this(opcode, target, argument)

    /**
     * The casts to Map<String, ...> and to a function type are unchecked because of erasure. Only
     * the outer type is verified here, so a map or lambda with the wrong element types fails
     * later, where it is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // The argument order passed to the callee differs between cases. Most pass target first,
        // but opcodes 3 and 14 pass argument first, and opcodes 7 and 15 each use a different
        // class for the call than for one of the values.
        when (opcode) {
            0 -> N3.a(target as Map<String, Any?>, argument as Context)
            1 -> N3.a(target as Int, argument as Context)
            2 -> N3.b(target as WindowInsets, argument as Context)
            3 -> Q0.a(argument as Context, target as Q0)
            4 -> Q0.a(target as Q0, argument as JSONObject)
            5 -> Q0.a(target as Q0, argument as rc_2)
            6 -> Q5.a(target as Q5, argument as E0)
            // Here target is passed through uncast, so any value, including null, reaches the
            // call.
            7 -> Q7.a(target, argument as Q7)
            8 -> Ya.a(target as Ya, argument as String)
            9 -> a1_2.a(target as a1_2, argument as ApplicationExitInfo)
            10 -> ac_2.a(target as Intent, argument as Context)
            11 -> b6_2.a(target as b6_2, argument as C8)
            12 -> d9_2.a(target as q8_2, argument as t8_2)
            13 -> g6_2.a(target as g6_2, argument as d2_2)
            14 -> h1_2.a(argument as Context, target as h1_2)
            15 -> h7_2.a(target as b2_2, argument as h7_2)
            16 -> l6_2.a(target as Map<String, Any?>, argument as h6_2)
            17 -> pb_2.a(target as pb_2, argument as qb_2)
            // The function-type cast succeeds for any one-parameter lambda. Its parameter type is
            // not checked until it is invoked.
            18 -> qa_2.a(target as (Any?) -> Unit, argument as pa_2)
            19 -> r1_2.b(target as k_2, argument as String)
            20 -> u2_2.a(target as i2_2, argument as f5)
            21 -> InMobiSdk.c(target as SdkInitializationListener, argument as String)
            22 -> IronSourceThreadManager.b(target as Runnable, argument as CountDownLatch)
            23 -> LevelPlayNativeAd.b(target as LevelPlayNativeAd, argument as IronSourceError)
            24 -> v_2.i(target as v_2, argument as String)
            // This calls the nested class r_2 inside v_2, not the v_2 call used by opcode 24.
            25 -> v_2.r_2.a(target as v_2.r_2, argument as String)
            // argument must be a BillingManager and target a map from product key to ProductPrice.
            // An empty map still runs the loops below, and every callback still gets its premium
            // flag cleared.
            26 -> {
                val config = argument as BillingManager
                val iapkeyPrices = target as Map<String, ProductPrice>
                // Every listener is cast to BillingStateListener, so any other type in the list
                // throws and stops the remaining listeners and all callbacks. This loop runs
                // before the callback loop. If the same Mega_offerActivity is registered in both,
                // the lifetime price it stores is already present when the callback branch reads
                // fallbackPrice.
                for (listener in config.listeners) {
                    val stateListener = listener as BillingStateListener
                    // Only opcodes 0 (Mega_offerActivity) and 2 (PurchasingActivity3) do anything.
                    // Any other listener opcode is skipped.
                    when (stateListener.opcode) {
                        0 -> {
                            val activity = stateListener.activity as Mega_offerActivity
                            for ((key, skuDetail) in iapkeyPrices) {
                                // The lifetime product is matched against the remove_ads string
                                // resource rather than an AppState constant. Its formatted price
                                // is kept in fallbackPrice, and continue skips the plan checks for
                                // that key.
                                if (key == activity.getString(R.string.remove_ads)) {
                                    Log.e("LIFETIME_Price", skuDetail.formattedPrice.toString())
                                    activity.fallbackPrice = skuDetail.formattedPrice
                                    continue
                                }
                                if (key == AppState.MONTHLY_PLAN) {
                                    Log.e("MONTHLY_Price", skuDetail.formattedPrice.toString())
                                    activity.price = skuDetail.formattedPrice
                                    continue
                                }
                                // The yearly price is only logged on this screen.
                                if (key == AppState.YEARLY_PLAN) {
                                    Log.e("YEARLY_Price", skuDetail.formattedPrice.toString())
                                }
                            }
                        }
                        2 -> {
                            val activity = stateListener.activity as PurchasingActivity3
                            for ((key, skuDetails2) in iapkeyPrices) {
                                // On PurchasingActivity3 the lifetime price is only logged. Only
                                // the monthly price is stored, in price.
                                if (key == activity.getString(R.string.remove_ads)) {
                                    Log.e("LIFETIME_Price", skuDetails2.formattedPrice.toString())
                                    continue
                                }
                                if (key == AppState.MONTHLY_PLAN) {
                                    Log.e("MONTHLY_Price", skuDetails2.formattedPrice.toString())
                                    activity.price = skuDetails2.formattedPrice
                                    continue
                                }
                                if (key == AppState.YEARLY_PLAN) {
                                    Log.e("YEARLY_Price", skuDetails2.formattedPrice.toString())
                                }
                            }
                        }
                        else -> {}
                    }
                }
                // Every callback is cast to BillingCallback, and the callback's own opcode picks
                // which screen type its activity is cast to.
                for (callback in config.callbacks) {
                    val billingCallback = callback as BillingCallback
                    when (billingCallback.opcode) {
                        0 -> {
                            val activity = billingCallback.activity as Mega_offerActivity
                            for ((key, inAppSkuDetails) in iapkeyPrices) {
                                if (key == AppState.MONTHLY_PLAN) {
                                    Log.e("MONTHLY_Price", inAppSkuDetails.formattedPrice.toString())
                                    activity.price = inAppSkuDetails.formattedPrice
                                    Log.e("Monnnnthly4", "Currency: " + inAppSkuDetails.priceAmount)
                                    val f: NumberFormat = DecimalFormat("#.##")
                                    // priceAmount!! throws if the amount is null.
                                    // DecimalFormat("#.##") drops trailing zeros. For example,
                                    // 4.99 doubles to "9.98" and 5.0 doubles to "10".
                                    val doubledPrice = f.format(inAppSkuDetails.priceAmount!! * 2)
                                    val binding = activity.binding
                                    val fallbackPrice = activity.fallbackPrice as String?
                                    // Currency symbol or code taken from the lifetime price text
                                    val currency = if (fallbackPrice != null) {
                                        // Group 1 keeps only the symbol or listed code, and any
                                        // trailing letters matched after it are dropped. For
                                        // example, "€3.99" gives "€" and "US$ 3.99" gives "$".
                                        // With no match, the first run of letters is used, so "CHF
                                        // 5.00" gives "CHF". Text with no letters gives "".
                                        Regex("([\$€£₹¥₽₩₿]|(USD|BRL|TJS|TWD|EUR|GBP|INR|JPY|RUB|BTC))[A-Za-z]*")
                                            .find(fallbackPrice, 0)?.groups?.get(1)?.value
                                            ?: (Regex("[A-Za-z]+").find(fallbackPrice, 0)?.value ?: "")
                                    } else {
                                        null
                                    }
                                    // This shows the extracted currency with twice the monthly
                                    // amount. For example, a fallback of "€7.99" and a monthly
                                    // amount of 4.99 give "€ 9.98".
                                    binding.originalPriceTV.text = "$currency $doubledPrice"
                                    activity.binding.monthlyPriceTV.text = inAppSkuDetails.formattedPrice + "/ " +
                                            activity.getString(R.string.monthly).lowercase(Locale.ROOT)
                                    val textView = activity.binding.privacyTermDetailTV
                                    // The terms text reads activity.price, which was set from this
                                    // same monthly entry a few lines above.
                                    val spannableText = activity.getString(R.string.subscription) +
                                            activity.price + "/ " +
                                            activity.getString(R.string.monthly).lowercase(Locale.ROOT)
                                    AppUtils.setTermsSpannableText(textView, activity, spannableText)
                                    continue
                                }
                                if (key == AppState.YEARLY_PLAN) {
                                    Log.e("YEARLY_Price", inAppSkuDetails.formattedPrice.toString())
                                }
                            }
                            // This runs after the loop, even when no monthly key was found. It
                            // clears the flag through PrefsManager, whereas the other callback
                            // cases write the "is_premium" key through PrefsHelper.
                            PrefsManager.getInstance(activity).setPremium(false)
                        }
                        1 -> {
                            val activity = billingCallback.activity as PurchasingActivity
                            for ((key2, inAppSkuDetails2) in iapkeyPrices) {
                                if (key2 == AppState.MONTHLY_PLAN) {
                                    Log.e("MONTHLY_Price", inAppSkuDetails2.formattedPrice.toString())
                                    // The currency_rupee resource is prefixed to the formatted
                                    // price whatever the store's currency is, followed by the
                                    // permonth suffix.
                                    activity.binding.monthlyPriceTV.text =
                                        activity.resources.getString(R.string.currency_rupee) + " " +
                                                inAppSkuDetails2.formattedPrice +
                                                activity.resources.getString(R.string.permonth)
                                    activity.monthlyPrice = inAppSkuDetails2.formattedPrice
                                    continue
                                }
                                if (key2 == AppState.YEARLY_PLAN) {
                                    Log.e("YEARLY_Price", inAppSkuDetails2.formattedPrice.toString())
                                    // The yearly price gets the same prefix and the peryear
                                    // suffix, and is also kept in yearlyPrice.
                                    activity.binding.yearlyPriceTV.text =
                                        activity.resources.getString(R.string.currency_rupee) + " " +
                                                inAppSkuDetails2.formattedPrice +
                                                activity.resources.getString(R.string.peryear)
                                    activity.yearlyPrice = inAppSkuDetails2.formattedPrice
                                }
                            }
                            PrefsHelper.getInstance(activity).putBoolean("is_premium", false)
                        }
                        2 -> {
                            val activity = billingCallback.activity as PurchasingActivity3
                            for ((key, skuListInfo2) in iapkeyPrices) {
                                if (key == AppState.MONTHLY_PLAN) {
                                    Log.e("MONTHLY_Price", skuListInfo2.formattedPrice.toString())
                                    activity.price = skuListInfo2.formattedPrice
                                    val binding = activity.binding
                                    val threeDayTrial = activity.resources.getString(R.string.threedaytrial)
                                    val then = activity.resources.getString(R.string.then)
                                    val monthlyPrice = skuListInfo2.formattedPrice
                                    val monthly = activity.resources.getString(R.string.monthly)
                                    // This builds the trial line from the threedaytrial, then and
                                    // monthly resources around the monthly formatted price.
                                    binding.trialPriceTV.text = "$threeDayTrial $then $monthlyPrice /$monthly"
                                    // Both term strings are format resources that take the stored
                                    // monthly price as their argument.
                                    activity.binding.termsLayout.conversionTermTV.text = activity.getString(
                                        R.string.conversion_to_paid_subscription_after_the_trial_your_subscription_will_automatically,
                                        activity.price.toString()
                                    )
                                    activity.binding.termsLayout.subscriptionTermTV.text = activity.getString(
                                        R.string.subscriptions_monthly,
                                        activity.price.toString()
                                    )
                                    continue
                                }
                                if (key == AppState.YEARLY_PLAN) {
                                    Log.e("YEARLY_Price", skuListInfo2.formattedPrice.toString())
                                }
                            }
                            PrefsHelper.getInstance(activity).putBoolean("is_premium", false)
                        }
                        else -> {
                            PrefsHelper.getInstance(billingCallback.activity as WelcomeActivity)
                                .putBoolean("is_premium", false)
                        }
                    }
                }
            }
            // Opcodes 27 and 28 forward their pair like the earlier single-call cases.
            27 -> UnityAdsImplementation.c(target as IUnityAdsLoadListener, argument as String)
            28 -> BiddingBaseManager.b(target as BiddingBaseManager, argument as String)
            else -> BiddingBaseManager.c(target as BiddingBaseManager, argument as BiddingSignals)
        }
    }
}
