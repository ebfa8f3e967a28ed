/*
 * A Runnable for SplashActivity's delayed work. Step 0 finishes the premium check if it has not
 * already run, and step 1 moves to the next screen. Any other step acts as the splash timeout.
 */
package app.splash;

import kotlin.Pair;

import com.hm.admanagerx.AdLogs;

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity;

/**
 * Delayed splash tasks of {@link SplashActivity}, selected by {@code step}.
 */
public final class SplashTimeoutTask implements Runnable {
    public final SplashActivity activity;
    // Which delayed task runs: 0, 1, or any other value for the splash timer fallback
    public final int step;

    public SplashTimeoutTask(SplashActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashActivity target = this.activity;
        switch (step) {
            case 0:
                if (!target.premiumChecked) {
                    target.finishPremiumCheck();
                }
                return;
            case 1:
                target.goToNextScreen();
                return;
            default:
                // Unless the activity was launched from a new intent, the timeout logs that no
                // splash ad is shown because the timer won, then navigates; otherwise it does
                // nothing.
                if (!target.launchedFromNewIntent) {
                    AdLogs.INSTANCE.log("SPLASH", AdConsentHelper.splashAdConfig, new Pair<>("decision", "no splash ad"), new Pair<>("reason", "splash_timer reached before the interstitial was ready"));
                    target.goToNextScreen();
                    return;
                }
                return;
        }
    }
}
