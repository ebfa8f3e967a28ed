/*
 * Reacts to billing events for the PurchasingActivity3 screen and keeps the "is_premium" flag in
 * TinyDB. onPurchasesUpdated scans the SKU map by product id. It copies the monthly price into
 * activity.destinationName, fills either the free-trial texts or the plain purchase layout, and
 * then stores the flag as false. onStarted always stores true and closes the screen with
 * onBackPressed. onFinished does the same for the monthly or yearly id, sets RESULT_OK only for
 * monthly, and stores false for any other id.
 */
package app.purchase

import android.app.Activity
import android.util.Log
import android.view.View
import app.ads.listing.AppState
import app.billing6.PurchaseInfo
import app.billing6.RestoreEventListener
import app.billing6.SkuDetails
import com.hm.admanagerx.utility.TinyDB
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3

/**
 * Holds the host activity, whose binding views and destinationName field every callback writes
 * directly.
 */
class Activity3BillingListener(val activity: PurchasingActivity3) :
    RestoreEventListener {
    /**
     * Each map entry is keyed by product id; keys other than the monthly and yearly plan ids are
     * skipped without effect.
     */
    override fun onPurchasesUpdated(skuDetailsList: Map<String, SkuDetails>) {
        var sku: SkuDetails? = null
        val iterator = skuDetailsList.entries.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()

            if (next.key == AppState.MONTHLY_PLAN) {
                sku = next.value
                val MonthlyPlan = sku!!.price
                Log.e("MONTHLY_Price", MonthlyPlan.toString())
                // destinationName has to be set here, before the branches below, because the
                // conversion and subscription texts read it back through toString.
                activity.destinationName = MonthlyPlan
                // A missing or zero amount shows the trial texts, otherwise the plain purchase layout.
                if (sku.priceAmountMicros ?: 0L == 0L) {
                    // The day count comes from PurchasingActivity3.parseDurationInDays on the
                    // SKU's freeTrialPeriod, or "0" when that period is null.
                    activity.binding.subscriptionsSection.trialText.text =
                        activity.getString(
                            R.string.trial_period_enjoy_a_3_day_free_trial,
                            sku.freeTrialPeriod?.let { PurchasingActivity3.parseDurationInDays(it) }
                                ?: "0"
                        )
                    // Concatenated as trial text, space, "then", space, price, " / ", then the
                    // monthly label, so a price string P yields "… then P / " plus that label.
                    activity.binding.priceDescription.text =
                        activity.getString(
                            R.string.threedaytrial,
                            sku.freeTrialPeriod?.let { PurchasingActivity3.parseDurationInDays(it) } ?: "0"
                        ) + " " + activity.resources.getString(R.string.then) + " " + MonthlyPlan + " " + "/" +
                                activity.resources.getString(R.string.monthly)

                    activity.binding.subscriptionsSection.conversionText.text =
                        activity.getString(
                            R.string.conversion_to_paid_subscription_after_the_trial_your_subscription_will_automatically,
                            activity.destinationName.toString()
                        )

                    activity.binding.subscriptionsSection.subscriptionText.text =
                        activity.getString(
                            R.string.subscriptions_monthly,
                            activity.destinationName.toString()
                        )

                } else {
                    // Paid plan without trial: the price and monthly label, a relabelled button,
                    // and six trial-related views set to GONE so they also give up their space.
                    activity.binding.priceDescription.text =
                        MonthlyPlan + " " + "/" + activity.resources.getString(R.string.monthly)
                    activity.binding.purchaseButton.text = activity.getString(R.string.Purchase)
                    activity.binding.subscriptionsSection.firstIcon.visibility = View.GONE
                    activity.binding.subscriptionsSection.trialText.visibility = View.GONE
                    activity.binding.subscriptionsSection.firstSpacer.visibility = View.GONE
                    activity.binding.subscriptionsSection.secondIcon.visibility = View.GONE
                    activity.binding.subscriptionsSection.conversionText.visibility = View.GONE
                    activity.binding.subscriptionsSection.secondSpacer.visibility = View.GONE
                    // Filled in both branches, so the subscription line shows the monthly price
                    // whenever a monthly entry is present.
                    activity.binding.subscriptionsSection.subscriptionText.text =
                        activity.getString(
                            R.string.subscriptions_monthly,
                            activity.destinationName.toString()
                        )

                }
            } else if (next.key == AppState.YEARLY_PLAN) {
                // The yearly entry only logs its price; no view or field changes for it.
                sku = next.value
                val YearlyPlan = sku!!.price
                Log.e("YEARLY_Price", YearlyPlan.toString())
            }
        }
        // Runs after the loop on every call, an empty map included, so each price update resets
        // the stored flag to false.
        TinyDB.getInstance(activity).putBoolean("is_premium", false);
    }

    override fun onStarted(purchaseInfo: PurchaseInfo?) {
        // The flag is written before onBackPressed closes the screen.
        TinyDB.getInstance(activity).putBoolean("is_premium", true);
        activity.onBackPressed()
    }

    override fun onFinished(purchaseInfo: PurchaseInfo?) {
        // purchaseInfo must be non-null, since !! throws on null; only the monthly id sets
        // RESULT_OK before closing.
        if (purchaseInfo!!.productId == AppState.MONTHLY_PLAN) {
            TinyDB.getInstance(activity).putBoolean("is_premium", true);
            activity.setResult(Activity.RESULT_OK)
            activity.onBackPressed()
        } else if (purchaseInfo.productId == AppState.YEARLY_PLAN) {
            TinyDB.getInstance(activity).putBoolean("is_premium", true);
            activity.onBackPressed()
        } else {
            // Any other product id stores false and leaves the screen open.
            TinyDB.getInstance(activity).putBoolean("is_premium", false);

        }
    }
}
