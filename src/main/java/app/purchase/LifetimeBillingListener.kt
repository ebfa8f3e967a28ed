/*
 * Handles purchase events for a one-time item on PurchasingActivity3. The item is identified by
 * the remove_ads string resource rather than by an AppState constant. onItemRemoved marks the user
 * premium and leaves the screen when that id matches, and onItemAdded does nothing.
 * onPurchasesUpdated only logs the three known prices and copies the monthly one into
 * activity.destinationName, and it never writes the stored flag.
 */
package app.purchase

import android.util.Log
import app.ads.listing.AppState
import app.billing6.PurchaseEventListener
import app.billing6.PurchaseInfo
import app.billing6.SkuDetails
import com.hm.admanagerx.utility.TinyDB
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3

class LifetimeBillingListener(val activity: PurchasingActivity3) : PurchaseEventListener {
    override fun onItemAdded(purchaseInfo: PurchaseInfo?) {

    }

    override fun onItemRemoved(purchaseInfo: PurchaseInfo?) {
        // The id is compared with the localized resource value, and purchaseInfo must be non-null
        // because of !!.
        if (purchaseInfo!!.productId == (activity.getString(R.string.remove_ads))) {
            Log.e("PurchaseIDD=", purchaseInfo.orderId.toString())
            TinyDB.getInstance(activity).putBoolean("is_premium", true);
            activity.onBackPressed()

        }
    }

    override fun onPurchasesUpdated(skuDetailsList: Map<String, SkuDetails>) {
        var sku: SkuDetails? = null
        val iterator = skuDetailsList.entries.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Keys are tested in the order lifetime, monthly, yearly; any other key is ignored.
            if (next.key == activity.getString(R.string.remove_ads)) {
                sku = next.value
                val LifetimePrice = sku!!.price
                Log.e("LIFETIME_Price", LifetimePrice.toString())
            } else if (next.key == AppState.MONTHLY_PLAN) {
                sku = next.value
                val MonthlyPlan = sku!!.price
                Log.e("MONTHLY_Price", MonthlyPlan.toString())
                // This is the same field that Activity3BillingListener writes, so whichever
                // listener handles an update last decides its value.
                activity.destinationName = MonthlyPlan
            } else if (next.key == AppState.YEARLY_PLAN) {
                sku = next.value
                val YearlyPlan = sku!!.price
                Log.e("YEARLY_Price", YearlyPlan.toString())
            }
        }
    }

}
