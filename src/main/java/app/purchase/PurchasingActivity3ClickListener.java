/*
 * One click handler class serves several buttons of the third purchasing screen, and action picks
 * the branch. A value of 0 behaves like the back key, 1 logs a purchase analytics event and
 * debounces the purchase work, 2 opens the privacy policy page, and any other value opens the
 * terms page. This mapping differs from PurchasingClickListener, so action codes cannot be swapped
 * between the two.
 */
package app.purchase;

import android.view.View;

import com.hm.admanagerx.AppOpenAdXAppKt;

import app.callbacks3.MultiTaskRunnable;

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3;

import app.ads.listing.FileUtilsKt;

public final class PurchasingActivity3ClickListener implements View.OnClickListener {

    public final int action;
    public final PurchasingActivity3 activity;

    public PurchasingActivity3ClickListener(PurchasingActivity3 activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
                FileUtilsKt.logFirebaseEvent(activity, "purchase_button_pressed", "when user purchase from inapp");
                // This screen's debouncer is reached through getClickDelay; the runnable gets code
                // 13 together with the activity and the tapped view.
                activity.getClickDelay().debounce(new MultiTaskRunnable(13, activity, view));
                break;
            case 2:
                // isAppOpenAdShow is called with false before the external browser opens, in both
                // link branches.
                AppOpenAdXAppKt.isAppOpenAdShow(activity, false);
                FileUtilsKt.openUrlInBrowser(activity, "https://legal-pages.example/2021/12/privacy-policy.html");
                break;
            default:
                AppOpenAdXAppKt.isAppOpenAdShow(activity, false);
                FileUtilsKt.openUrlInBrowser(activity, "https://legal-pages.example/2021/12/terms-conditions.html");
                break;
        }
    }
}
