/*
 * Handles restore-listener callbacks for the offer screen. When prices load, the monthly plan's
 * price goes into the activity and its text views, along with double its amount tagged by a
 * currency taken from the remove_ads price label that PurchaseListener stores. Premium is then set
 * to false. A started purchase, or a finished monthly or yearly one, sets premium to true and
 * leaves the screen; any other finished product sets premium to false.
 */
package app.purchase

import android.util.Log
import android.widget.TextView
import app.billing6.PurchaseInfo
import app.billing6.RestoreEventListener
import app.billing6.SkuDetails
import app.ads.listing.AppState
import app.ads.listing.setLinkedText
import app.download.DownloadHandler
import java.text.DecimalFormat
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.Mega_offerActivity

class PriceListener(val activity: Mega_offerActivity) : RestoreEventListener {
    override fun onPricesLoaded(inventory: Map<String, SkuDetails>) {

        for (str in inventory.keys) {
            if (str == AppState.MONTHLY_PLAN) {
                Log.e("MONTHLY_Price", inventory[str]!!.price.toString())

                activity.price = inventory[str]!!.price

                Log.e("Monnnnthly4", "Currency: " + inventory[str]!!.priceAmount)
                val df = DecimalFormat("#.##")
                // DecimalFormat("#.##") keeps at most two decimals and drops trailing zeros, so an
                // amount of 4.99 gives 9.98 and 5.00 gives 10.
                val per_day_6 = df.format(inventory[str]!!.priceAmount!!.toDouble() * 2)

                // Currency symbol or code from the lifetime price label, else its first run of letters.
                val label = activity.priceLabel
                // If the label is set but holds no symbol, code or letters, currency is empty and
                // the text starts with a space.
                val currency = if (label != null) {
                    Regex("([\$\u20ac\u00a3\u20b9\u00a5\u20bd\u20a9\u20bf]|(USD|BRL|TJS|TWD|EUR|GBP|INR|JPY|RUB|BTC))[A-Za-z]*")
                        .find(label)?.groups?.get(1)?.value
                        ?: Regex("[A-Za-z]+").find(label)?.value
                        ?: ""
                } else {
                    null
                }

                (activity.binding.doubledPriceText as TextView).text = currency + " " + per_day_6
                (activity.binding.monthlyPriceText as TextView).text = inventory[str]!!.price + "/ " + activity.getString(R.string.monthly).lowercase()

                (activity.binding.subscriptionText as TextView).setLinkedText(activity, activity.getString(R.string.subscription) + activity.price + "/ " + activity.getString(R.string.monthly).lowercase())
            } else if (str == AppState.YEARLY_PLAN) {
                Log.e("YEARLY_Price", inventory[str]!!.price.toString())
            }
        }

        // This runs after every price load, whichever plans came in, so premium is reset to false
        // each time.
        DownloadHandler.getInstance(activity).setPremium(false)
    }

    override fun onStarted(purchaseInfo: PurchaseInfo) {

        DownloadHandler.getInstance(activity).setPremium(true)
        activity.onBackPressed()

    }

    override fun onFinished(purchaseInfo: PurchaseInfo) {

        if ((purchaseInfo.productId == AppState.MONTHLY_PLAN)) {
            DownloadHandler.getInstance(activity).setPremium(true)
            activity.onBackPressed();
        } else if ((purchaseInfo.productId == AppState.YEARLY_PLAN)) {
            DownloadHandler.getInstance(activity).setPremium(true)
            activity.onBackPressed();
        }else{
            DownloadHandler.getInstance(activity).setPremium(false);
        }
    }
}
