/*
 * Four SplashActivityForPDF callbacks share one Function0, chosen by step, and each returns
 * UnitValue.instance. Step 0 requests remote config through a PdfSplashCallback built with step 1.
 * Step 1 hides the main layout and marks AdsLoadState loaded. Step 2 sets isAdClosed, and any
 * other step navigates.
 */
package app.splash;

import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hm.admanagerx.AdsManagerX;

import app.ads.AdsLoadState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import pdf.documentreader.pdfreader.documentviewer.R;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPDF;

/**
 * Splash callbacks of {@link SplashActivityForPDF}, selected by {@code step}.
 */
public final class PdfSplashStepAction implements Function0 {

    public final SplashActivityForPDF activity;
    /** Selects the action that {@link #invoke()} runs. */
    public final int step;

    public PdfSplashStepAction(SplashActivityForPDF activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        Unit unit = Unit.INSTANCE;
        SplashActivityForPDF target = this.activity;
        switch (step) {
            case 0:
                AdConsentHelper.logDebug("SplashActivityForDOCX AdsManagerX Initialized");
                AdsManagerX.INSTANCE.loadFirebaseRemoteConfig(new PdfSplashCallback(target, 1));
                return unit;
            case 1:
                ((ConstraintLayout) target.findViewById(R.id.Main_CL)).setVisibility(4);
                AdsLoadState.loaded = true;
                return unit;
            case 2:
                target.isAdClosed = true;
                return unit;
            default:
                Log.e("TAG", "showIntersAd: 8387973958  12 ");
                // Navigation is skipped when the activity is destroyed or step 2 has set
                // isAdClosed, so once step 2 runs this branch does nothing.
                if (!target.isDestroyed() && !target.isAdClosed) {
                    target.navigateToNextScreen();
                }
                return unit;
        }
    }
}
