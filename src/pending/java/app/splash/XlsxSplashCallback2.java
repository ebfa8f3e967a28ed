/*
 * No-argument callback bound to one SplashActivityForXLSX. The construction-time variant decides
 * which of four actions invoke takes. Variant 0 makes the main layout invisible and stores true in
 * c_2.d. Variant 1 sets isAdClosed. Variant 2 goes to the next activity. Any other variant starts
 * remote config with an XlsxSplashCallback. Variant 1 blocks variant 2: once isAdClosed is true,
 * variant 2 no longer navigates.
 */
package app.splash;

import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdManager;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import pdf.documentreader.pdfreader.documentviewer.R;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForXLSX;

public final class XlsxSplashCallback2 implements Function0 {
    public final int variant;
    public final SplashActivityForXLSX activity;

    public XlsxSplashCallback2(SplashActivityForXLSX splashActivityForXLSX, int i) {
        this.variant = i;
        this.activity = splashActivityForXLSX;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.variant;
        SplashActivityForXLSX splashActivityForXLSX = this.activity;
        switch (i) {
            case 0:
                int i2 = SplashActivityForXLSX.DEFAULT_CODE;
                ((ConstraintLayout) splashActivityForXLSX.findViewById(R.id.Main_CL)).setVisibility(4);
                com.bumptech.glide.c_2.d = true;
                return unit;
            case 1:
                // This field is read by variant 2, so setting it here stops a later variant-2 call
                // from navigating.
                splashActivityForXLSX.isAdClosed = true;
                return unit;
            case 2:
                int i3 = SplashActivityForXLSX.DEFAULT_CODE;
                Log.e("TAG", "showIntersAd: 5550100100  12 ");
                // goToNextActivity is called only when the activity is not destroyed and
                // isAdClosed is false. Otherwise only the log runs.
                if (!splashActivityForXLSX.isDestroyed() && !splashActivityForXLSX.isAdClosed) {
                    splashActivityForXLSX.goToNextActivity();
                }
                return unit;
            default:
                int i4 = SplashActivityForXLSX.DEFAULT_CODE;
                SplashAdHelper.logMessage("SplashActivityForDOCX AdsManagerX Initialized");
                AdManager adManager = AdManager.instance;
                // Variant 3 of XlsxSplashCallback for the same activity becomes the callback
                // initRemoteConfig receives.
                XlsxSplashCallback xlsxSplashCallback = new XlsxSplashCallback(splashActivityForXLSX, 3);
                adManager.getClass();
                AdManager.initRemoteConfig(xlsxSplashCallback);
                return unit;
        }
    }
}
