/*
 * No-argument callback holding one SplashActivityForPPT. The variant given at construction selects
 * one of four actions in invoke, and each returns Unit. Variant 0 makes the main layout invisible
 * and sets AppPrefs.loadedFlag. Variant 1 sets isAdClosed. Variant 2 calls navigateToNext. Any
 * remaining variant starts remote config with a PptSplashCallback. The order of variants 1 and 2
 * matters: if variant 1 has already run, variant 2 will not navigate.
 */
package app.splash;

import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdManager;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import pdf.documentreader.pdfreader.documentviewer.R;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPPT;

import prefs.AppPrefs;

public final class PptSplashCallback2 implements Function0 {
    public final int variant;
    public final SplashActivityForPPT activity;

    public PptSplashCallback2(SplashActivityForPPT splashActivityForPPT, int i) {
        this.variant = i;
        this.activity = splashActivityForPPT;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.variant;
        SplashActivityForPPT splashActivityForPPT = this.activity;
        switch (i) {
            case 0:
                int i2 = SplashActivityForPPT.INITIAL_STATE;
                ((ConstraintLayout) splashActivityForPPT.findViewById(R.id.Main_CL)).setVisibility(4);
                // AppPrefs.loadedFlag is static, so it stays set beyond this activity instance.
                AppPrefs.loadedFlag = true;
                return unit;
            case 1:
                splashActivityForPPT.isAdClosed = true;
                return unit;
            case 2:
                int i3 = SplashActivityForPPT.INITIAL_STATE;
                Log.e("TAG", "showIntersAd: 5550100100  12 ");
                // Both conditions must hold for navigation: the activity is not destroyed and
                // isAdClosed is still false. In any other state the call is a no-op apart from the
                // log.
                if (!splashActivityForPPT.isDestroyed() && !splashActivityForPPT.isAdClosed) {
                    splashActivityForPPT.navigateToNext();
                }
                return unit;
            default:
                int i4 = SplashActivityForPPT.INITIAL_STATE;
                SplashAdHelper.logMessage("SplashActivityForDOCX AdsManagerX Initialized");
                AdManager adManager = AdManager.instance;
                // Variant 3 of PptSplashCallback on the same activity is the callback
                // initRemoteConfig gets, so it decides what follows once remote config is set up.
                PptSplashCallback pptSplashCallback = new PptSplashCallback(splashActivityForPPT, 3);
                adManager.getClass();
                AdManager.initRemoteConfig(pptSplashCallback);
                return unit;
        }
    }
}
