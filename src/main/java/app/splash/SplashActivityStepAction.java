/*
 * One Function0 serves four SplashActivity callbacks, chosen by step; invoke always returns the
 * shared UnitValue. Steps 0 and 1 move on to the next screen. Step 2 records that ads finished
 * initializing, and any other step records that the splash ad is loaded. Both of these flag steps
 * then call back into the activity to load or show an ad.
 */
package app.splash;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import pdf.documentreader.pdfreader.documentviewer.R;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity;

/**
 * Splash callbacks of {@link SplashActivity}, selected by {@code step}.
 */
public final class SplashActivityStepAction implements Function0 {

    public final SplashActivity activity;
    /** Selects the action that {@link #invoke()} runs. */
    public final int step;

    public SplashActivityStepAction(SplashActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        Unit unit = Unit.INSTANCE;
        SplashActivity target = this.activity;
        switch (step) {
            case 0:
                ((ConstraintLayout) target.findViewById(R.id.Main_CL)).setVisibility(View.INVISIBLE);
                target.goToNextScreen();
                return unit;
            case 1:
                target.goToNextScreen();
                return unit;
            case 2:
                AdConsentHelper.logDebug("AdsManagerX Initialized");
                AdConsentHelper.adsInitialized = true;
                target.sdkReady = true;
                target.maybeLoadInterAd();
                return unit;
            default:
                target.splashAdLoaded = true;
                target.adReady = true;
                target.maybeShowSplashAd();
                return unit;
        }
    }
}
