/*
 * Purchase-listener callbacks for the offer screen. When prices load, the remove_ads product's
 * price is stored as the activity's priceLabel and the monthly plan's price as its price; the
 * yearly price is only logged. Removing the remove_ads item sets premium to true and leaves the
 * screen, while additions and other removals do nothing.
 */
package app.purchase

import android.util.Log
import app.billing6.PurchaseEventListener
import app.billing6.PurchaseInfo
import app.billing6.SkuDetails
import app.ads.listing.AppState
import app.download.DownloadHandler
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.Mega_offerActivity

class PurchaseListener(val activity: Mega_offerActivity) : PurchaseEventListener {
    override fun onItemAdded(purchaseInfo: PurchaseInfo) {}
    override fun onItemRemoved(purchaseInfo: PurchaseInfo) {
        if (purchaseInfo.productId == activity.getString(R.string.remove_ads)) {
            Log.e("PurchaseIDD=", purchaseInfo.purchaseId.toString())
            DownloadHandler.getInstance(activity).setPremium(true)
            activity.onBackPressed()
        }
    }

    override fun onPricesLoaded(iap: Map<String, SkuDetails>) {
        for (str in iap.keys) {
            if (str == activity.getString(R.string.remove_ads)) {
                Log.e("LIFETIME_Price", iap[str]!!.price.toString())
                // PriceListener reads this label for its currency while handling the monthly plan,
                // so that currency depends on this having been set first.
                activity.priceLabel = iap[str]!!.price
            } else if (str == AppState.MONTHLY_PLAN) {

                Log.e("MONTHLY_Price", iap[str]!!.price.toString())
                activity.price = iap[str]!!.price

            } else if (str == AppState.YEARLY_PLAN) {

                Log.e("YEARLY_Price", iap[str]!!.price.toString())


            }
        }
    }
}
