/*
 * Click handler for the mega offer screen whose behaviour is fixed at construction by action. A
 * value of 0 closes the screen, and any other value logs a claim-offer analytics event and then
 * schedules the purchase work through the activity's debouncer.
 */
package app.purchase;

import android.view.View;

import app.callbacks3.MultiTaskRunnable;

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.Mega_offerActivity;

import app.ads.listing.FileUtilsKt;

public final class MegaOfferClickListener implements View.OnClickListener {

    public final int action;
    public final Mega_offerActivity activity;

    public MegaOfferClickListener(Mega_offerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            default:
                FileUtilsKt.logFirebaseEvent(activity, "claim_offer_button_pressed", "when user purchase from Mega Offer");
                // Going through the debouncer keeps rapid repeated taps from each starting the
                // work; the runnable receives code 11, the activity and the clicked view.
                activity.getDebouncer().debounce(new MultiTaskRunnable(11, activity, view));
                break;
        }
    }
}
