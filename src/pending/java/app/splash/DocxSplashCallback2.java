/*
 * No-argument callback bound to one SplashActivityForDOCX. The variant fixed at construction picks
 * which of four actions invoke runs, and each action returns Unit. Variant 0 makes the main layout
 * invisible (it keeps its space) and sets AdStatus.loadedFlag. Variant 1 sets returnedFromAd.
 * Variant 2 moves to the next screen. Any other variant starts remote config with a
 * DocxSplashCallback. Variants 1 and 2 share state: once returnedFromAd is set, variant 2 no
 * longer navigates.
 */
package app.splash;

import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdManager;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import pdf.documentreader.pdfreader.documentviewer.R;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForDOCX;

import state.AdStatus;

public final class DocxSplashCallback2 implements Function0 {
    public final int variant;
    public final SplashActivityForDOCX activity;

    public DocxSplashCallback2(SplashActivityForDOCX splashActivityForDOCX, int i) {
        this.variant = i;
        this.activity = splashActivityForDOCX;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.variant;
        SplashActivityForDOCX splashActivityForDOCX = this.activity;
        switch (i) {
            case 0:
                int i2 = SplashActivityForDOCX.DEFAULT_FLAGS;
                ((ConstraintLayout) splashActivityForDOCX.findViewById(R.id.Main_CL)).setVisibility(4);
                // The flag is static, so it outlives this activity instance and is seen by all
                // other code that reads AdStatus.
                AdStatus.loadedFlag = true;
                return unit;
            case 1:
                splashActivityForDOCX.returnedFromAd = true;
                return unit;
            case 2:
                int i3 = SplashActivityForDOCX.DEFAULT_FLAGS;
                Log.e("TAG", "showIntersAd: 5550100100  12 ");
                // Navigation happens only while the activity is not destroyed and returnedFromAd
                // is still false. Otherwise the call does nothing.
                if (!splashActivityForDOCX.isDestroyed() && !splashActivityForDOCX.returnedFromAd) {
                    splashActivityForDOCX.goToNextActivity();
                }
                return unit;
            default:
                int i4 = SplashActivityForDOCX.DEFAULT_FLAGS;
                SplashAdHelper.logMessage("SplashActivityForDOCX AdsManagerX Initialized");
                AdManager adManager = AdManager.instance;
                // Variant 3 of DocxSplashCallback, bound to the same activity, becomes the
                // callback that initRemoteConfig receives.
                DocxSplashCallback docxSplashCallback = new DocxSplashCallback(splashActivityForDOCX, 3);
                adManager.getClass();
                AdManager.initRemoteConfig(docxSplashCallback);
                return unit;
        }
    }
}
