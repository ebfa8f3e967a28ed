/*
 * No-argument callback tied to one SplashActivityForPDF, whose construction-time variant chooses
 * among four actions. Variant 0 makes the main layout invisible and sets the static
 * AdFlags.loadedFlag. Variant 1 sets isAdClosed. Variant 2 navigates onward. Every other variant
 * starts remote config with a PdfSplashCallback. Variant 1 gates variant 2: after isAdClosed
 * becomes true, variant 2 leaves the activity where it is.
 */
package app.splash;

import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdManager;

import kotlin.Unit;

import flags.AdFlags;

import kotlin.jvm.functions.Function0;

import pdf.documentreader.pdfreader.documentviewer.R;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPDF;

public final class PdfSplashCallback2 implements Function0 {
    public final int variant;
    public final SplashActivityForPDF activity;

    public PdfSplashCallback2(SplashActivityForPDF splashActivityForPDF, int i) {
        this.variant = i;
        this.activity = splashActivityForPDF;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.variant;
        SplashActivityForPDF splashActivityForPDF = this.activity;
        switch (i) {
            case 0:
                int i2 = SplashActivityForPDF.NO_FLAG;
                ((ConstraintLayout) splashActivityForPDF.findViewById(R.id.Main_CL)).setVisibility(4);
                // Static field, so the value persists past this activity and is shared with every
                // reader of AdFlags.
                AdFlags.loadedFlag = true;
                return unit;
            case 1:
                splashActivityForPDF.isAdClosed = true;
                return unit;
            case 2:
                int i3 = SplashActivityForPDF.NO_FLAG;
                Log.e("TAG", "showIntersAd: 5550100100  12 ");
                // goToNextActivity runs only if the activity is alive and isAdClosed is false.
                // Otherwise this variant only logs.
                if (!splashActivityForPDF.isDestroyed() && !splashActivityForPDF.isAdClosed) {
                    splashActivityForPDF.goToNextActivity();
                }
                return unit;
            default:
                int i4 = SplashActivityForPDF.NO_FLAG;
                SplashAdHelper.logMessage("SplashActivityForDOCX AdsManagerX Initialized");
                AdManager adManager = AdManager.instance;
                // The follow-up callback is variant 3 of PdfSplashCallback on the same activity,
                // handed to initRemoteConfig.
                PdfSplashCallback pdfSplashCallback = new PdfSplashCallback(splashActivityForPDF, 3);
                adManager.getClass();
                AdManager.initRemoteConfig(pdfSplashCallback);
                return unit;
        }
    }
}
