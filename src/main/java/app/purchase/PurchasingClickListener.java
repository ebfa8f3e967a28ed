/*
 * Click handler for the main purchasing screen, parameterised by action. A value of 0 finishes the
 * activity, 1 and 2 open the privacy policy and terms pages in the browser, and every other value
 * logs a purchase analytics event and debounces the purchase work. Here the purchase is the
 * default branch, unlike PurchasingActivity3ClickListener, where it is action 1.
 */
package app.purchase;

import android.view.View;

import com.hm.admanagerx.AppOpenAdXAppKt;

import app.callbacks3.MultiTaskRunnable;

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity;

import app.ads.listing.FileUtilsKt;

public final class PurchasingClickListener implements View.OnClickListener {

    public final int action;
    public final PurchasingActivity activity;

    public PurchasingClickListener(PurchasingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                // As in the other listener, isAppOpenAdShow is called with false before leaving
                // for the browser.
                AppOpenAdXAppKt.isAppOpenAdShow(activity, false);
                FileUtilsKt.openUrlInBrowser(activity, "https://legal-pages.example/2021/12/privacy-policy.html");
                break;
            case 2:
                AppOpenAdXAppKt.isAppOpenAdShow(activity, false);
                FileUtilsKt.openUrlInBrowser(activity, "https://legal-pages.example/2021/12/terms-conditions.html");
                break;
            default:
                FileUtilsKt.logFirebaseEvent(activity, "purchase_button_pressed", "when user purchase from inapp");
                // The runnable is built with code 12, the activity and the clicked view.
                activity.getDebouncer().debounce(new MultiTaskRunnable(12, activity, view));
                break;

        }
    }
}
