/*
 * Zero-argument action bound to a WelcomeBackActivity, with kind choosing the step. Kind 0 shows
 * the ad, kind 1 checks whether the ad is ready, kind 2 and any unlisted kind finish the welcome
 * screen, and kind 3 records that the ad was shown. Every branch returns tm.a0_2.a.
 */
package app.lifecycle;

import pdf.documentreader.pdfreader.documentviewer.appopen.WelcomeBackActivity;

import app.ads.listing.FileUtilsKt;

public final class WelcomeBackAction implements kotlin.jvm.functions.Function0 {

    public final int kind;

    public final WelcomeBackActivity activity;

    public WelcomeBackAction(WelcomeBackActivity activity, int kind) {
        this.kind = kind;

        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {

            case 0: {
                int initialState = WelcomeBackActivity.INITIAL_STATE;

                activity.showAd();

                break;
            }

            case 1: {
                int initialState = WelcomeBackActivity.INITIAL_STATE;

                activity.checkAdReady();

                break;
            }

            case 2: {
                int initialState = WelcomeBackActivity.INITIAL_STATE;

                activity.finishWelcome();

                break;
            }

            case 3:
                // isDismissed is set first so that WelcomeBackTimeoutTask kind 0 will neither log
                // a not-shown event nor finish the screen. Clearing activity.handler then also
                // drops any of its tasks still queued there.
                activity.isDismissed = true;

                FileUtilsKt.logFirebaseEvent(activity, "welcome_back_ad_shown", "app-open ad shown from the welcome back screen");

                activity.handler.removeCallbacksAndMessages(null);

                break;

            default: {
                int initialState = WelcomeBackActivity.INITIAL_STATE;

                activity.finishWelcome();

                break;
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
