/*
 * Four SplashActivityForDOCX callbacks share one Function0, chosen by step, and each returns
 * UnitValue.instance. Step 0 navigates to the next activity unless blocked. Step 1 requests remote
 * config through a DocxSplashCallback built with step 1. Step 2 hides the main layout and enables
 * PopupHelper, and any other step sets navigateOnResume.
 */
package app.splash;

import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Unit;

import com.hm.admanagerx.AdsManagerX;

import kotlin.jvm.functions.Function0;

import app.popup.PopupHelper;

import pdf.documentreader.pdfreader.documentviewer.R;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForDOCX;

/**
 * Splash callbacks of {@link SplashActivityForDOCX}, selected by {@code step}.
 */
public final class DocxSplashStepAction implements Function0 {

    public final SplashActivityForDOCX activity;
    /** Selects the action that {@link #invoke()} runs. */
    public final int step;

    public DocxSplashStepAction(SplashActivityForDOCX activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        Unit unit = Unit.INSTANCE;
        SplashActivityForDOCX target = this.activity;
        switch (step) {
            case 0:
                Log.e("TAG", "showIntersAd: 8387973958  12 ");
                // A destroyed activity, or navigateOnResume as set by the default step, stops
                // navigation, so after the default step has run this branch does nothing.
                if (!target.isDestroyed() && !target.navigateOnResume) {
                    target.goToNextActivity();
                }
                return unit;
            case 1:
                AdConsentHelper.logDebug("SplashActivityForDOCX AdsManagerX Initialized");
                AdsManagerX.INSTANCE.loadFirebaseRemoteConfig(new DocxSplashCallback(target, 1));
                return unit;
            case 2:
                ((ConstraintLayout) target.findViewById(R.id.Main_CL)).setVisibility(4);
                PopupHelper.enabled = true;
                return unit;
            default:
                target.navigateOnResume = true;
                return unit;
        }
    }
}
