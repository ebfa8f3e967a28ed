/*
 * Delayed runnable for a WelcomeBackActivity. Kind 0 acts as a timeout: it logs an ad-not-shown
 * event and finishes the screen. Any other kind runs checkAdReady again.
 */
package app.lifecycle;

import pdf.documentreader.pdfreader.documentviewer.appopen.WelcomeBackActivity;

import app.ads.listing.FileUtilsKt;

public final class WelcomeBackTimeoutTask implements Runnable {

    public final int kind;

    public final WelcomeBackActivity activity;

    public WelcomeBackTimeoutTask(WelcomeBackActivity activity, int kind) {
        this.kind = kind;

        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {

            case 0:
                // This is skipped once isDismissed is true, which WelcomeBackAction kind 3 sets
                // when the ad shows, so a shown ad never triggers the timeout.
                if (!activity.isDismissed) {
                    FileUtilsKt.logFirebaseEvent(activity, "welcome_back_ad_not_shown", "app-open ad loaded but never showed");

                    activity.finishWelcome();
                }

                break;

            default:
                int initialState = WelcomeBackActivity.INITIAL_STATE;

                activity.checkAdReady();

                break;
        }
    }
}
