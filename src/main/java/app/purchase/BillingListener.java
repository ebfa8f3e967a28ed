/*
 * Purchase event listener bound to the purchasing screen. Of its three callbacks only item removal
 * does anything, and only when the SKU equals the remove_ads string resource; it then logs the
 * purchase id and stores is_premium as true in TinyDB for that activity.
 */
package app.purchase;

import android.util.Log;

import com.hm.admanagerx.utility.TinyDB;

import java.util.Map;

import pdf.documentreader.pdfreader.documentviewer.R;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity;

import app.billing6.PurchaseEventListener;
import app.billing6.PurchaseInfo;

public final class BillingListener implements PurchaseEventListener {

    public final PurchasingActivity activity;

    public BillingListener(PurchasingActivity activity) {
        this.activity = activity;
    }

    /**
     * Full purchase map updates are ignored.
     */
    @Override
    public final void onPurchasesUpdated(Map purchases) {
    }

    /**
     * Item additions are ignored as well.
     */
    @Override
    public final void onItemAdded(PurchaseInfo purchase) {
    }

    @Override
    public final void onItemRemoved(PurchaseInfo purchase) {
        // The SKU must match the resource string's value exactly for the flag to be written.
        if (purchase.getSku().equals(activity.getString(R.string.remove_ads))) {
            Log.e("PurchaseIDD=", String.valueOf(purchase.getPurchaseId()));
            TinyDB.Companion.getInstance(activity).putBoolean("is_premium", true);
        }
    }
}
