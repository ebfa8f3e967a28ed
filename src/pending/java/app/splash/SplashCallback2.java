/*
 * No-argument callback for one SplashActivity, with five actions chosen by the variant given at
 * construction. Variant 0 makes the main layout invisible and sets isSplashAdPending. Variant 1
 * sets isSplashAdPending, isNavigating and the static SplashAdHelper.adFlag. Variant 2 calls
 * showInAppThenNavigate. Variant 3 starts remote config. Any other variant sets
 * isSplashAdDismissed. Unlike the per-format callbacks, no action here checks whether the activity
 * is destroyed before moving on.
 */
package app.splash;

import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdManager;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import pdf.documentreader.pdfreader.documentviewer.R;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity;

public final class SplashCallback2 implements Function0 {
    public final int variant;
    public final SplashActivity activity;

    public SplashCallback2(SplashActivity splashActivity, int i) {
        this.variant = i;
        this.activity = splashActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.variant;
        SplashActivity splashActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = SplashActivity.DEFAULT_CODE;
                ((ConstraintLayout) splashActivity.findViewById(R.id.Main_CL)).setVisibility(4);
                splashActivity.isSplashAdPending = true;
                return unit;
            case 1:
                splashActivity.isSplashAdPending = true;
                splashActivity.isNavigating = true;
                // A static flag, so unlike the two instance fields it stays set after this
                // activity goes away.
                SplashAdHelper.adFlag = true;
                return unit;
            case 2:
                int i3 = SplashActivity.DEFAULT_CODE;
                Log.e("TAG", "showIntersAd: 5550100100  12 ");
                // Called with no isDestroyed or flag check, so navigation depends only on what
                // showInAppThenNavigate itself tests.
                splashActivity.showInAppThenNavigate();
                return unit;
            case 3:
                int i4 = SplashActivity.DEFAULT_CODE;
                SplashAdHelper.logMessage("AdsManagerX Initialized");
                AdManager adManager = AdManager.instance;
                // Variant 4 of SplashCallback on the same activity is the callback passed to
                // initRemoteConfig.
                SplashCallback splashCallback = new SplashCallback(splashActivity, 4);
                adManager.getClass();
                AdManager.initRemoteConfig(splashCallback);
                return unit;
            default:
                splashActivity.isSplashAdDismissed = true;
                return unit;
        }
    }
}
