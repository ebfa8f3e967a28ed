/*
 * Fills the plan options of PurchasingActivity with prices from billing updates and keeps the
 * "is_premium" flag in TinyDB. onPurchasesUpdated writes the monthly and yearly price strings into
 * the radio labels and into two activity fields, then stores the flag as false. onStarted stores
 * true, and onFinished stores true for the monthly or yearly id and false otherwise. No callback
 * here closes the screen.
 */
package app.purchase

import android.util.Log
import app.ads.listing.AppState
import app.billing6.PurchaseInfo
import app.billing6.RestoreEventListener
import app.billing6.SkuDetails
import com.hm.admanagerx.utility.TinyDB
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity

class ActivityBillingListener(val activity: PurchasingActivity) :
    RestoreEventListener {
    override fun onPurchasesUpdated(skuDetailsList: Map<String, SkuDetails>) {
        var sku: SkuDetails? = null
        val iterator = skuDetailsList.entries.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()

            if (next.key == AppState.MONTHLY_PLAN) {
                sku = next.value
                val MonthlyPlan = sku!!.price
                Log.e("MONTHLY_Price", MonthlyPlan.toString())
                // The label is the rupee-symbol string, a space, the price, then the per-month
                // suffix with no space before it.
                activity.binding.monthlyPlan.text = (activity.resources.getString(R.string.currency_rupee) + " " + MonthlyPlan
                        + activity.resources.getString(R.string.permonth))
                activity.priceAmount = MonthlyPlan
            } else if (next.key == AppState.YEARLY_PLAN) {
                sku = next.value
                val YearlyPlan = sku!!.price
                Log.e("YEARLY_Price", YearlyPlan.toString())
                activity.binding.yearlyPlan.text = (activity.resources.getString(R.string.currency_rupee) + " " + YearlyPlan
                        + activity.resources.getString(R.string.peryear))
                // The yearly price string is kept in priceCurrency, while the monthly one went
                // into priceAmount above.
                activity.priceCurrency = YearlyPlan
            }

        }
        // Written after the loop on every call, even when the map is empty.
        TinyDB.getInstance(activity).putBoolean("is_premium", false);
    }

    override fun onStarted(purchaseInfo: PurchaseInfo?) {
        TinyDB.getInstance(activity).putBoolean("is_premium", true);
    }

    override fun onFinished(purchaseInfo: PurchaseInfo?) {
        // purchaseInfo must be non-null, because !! throws on null.
        if (purchaseInfo!!.productId == AppState.MONTHLY_PLAN) {
            TinyDB.getInstance(activity).putBoolean("is_premium", true);

        } else if (purchaseInfo.productId == AppState.YEARLY_PLAN) {

            TinyDB.getInstance(activity).putBoolean("is_premium", true);

        } else {
            TinyDB.getInstance(activity).putBoolean("is_premium", false);
        }
    }

}
