/*
 * Four SplashActivityForXLSX callbacks share one Function0, chosen by step; invoke always returns
 * UnitValue.instance. Step 0 requests remote config with a callback. Step 1 hides the main layout
 * and sets a static flag. Step 2 sets navigateOnResume, and any other step navigates to the next
 * screen.
 */
package app.splash;

import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Unit;

import com.hm.admanagerx.AdsManagerX;

import kotlin.jvm.functions.Function0;

import pdf.documentreader.pdfreader.documentviewer.R;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForXLSX;

/**
 * Splash callbacks of {@link SplashActivityForXLSX}, selected by {@code step}.
 */
public final class XlsxSplashStepAction implements Function0 {

    public final SplashActivityForXLSX activity;
    /** Selects the action that {@link #invoke()} runs. */
    public final int step;

    public XlsxSplashStepAction(SplashActivityForXLSX activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        Unit unit = Unit.INSTANCE;
        SplashActivityForXLSX target = this.activity;
        switch (step) {
            case 0:
                AdConsentHelper.logDebug("SplashActivityForDOCX AdsManagerX Initialized");
                // The callback is built with step 1 and receives the same activity.
                AdsManagerX.INSTANCE.loadFirebaseRemoteConfig(new XlsxSplashCallback(target, 1));
                return unit;
            case 1:
                ((ConstraintLayout) target.findViewById(R.id.Main_CL)).setVisibility(4);
                com.bumptech.glide.c_2.a = true;
                return unit;
            case 2:
                target.navigateOnResume = true;
                return unit;
            default:
                Log.e("TAG", "showIntersAd: 8387973958  12 ");
                // Navigation is skipped once the activity is destroyed or navigateOnResume is set,
                // so after step 2 has run on the same activity this branch does nothing.
                if (!target.isDestroyed() && !target.navigateOnResume) {
                    target.goToNextScreen();
                }
                return unit;
        }
    }
}
