/*
 * Four SplashActivityForPPT callbacks share one Function0, chosen by step, and each returns
 * UnitValue.instance. Step 0 navigates unless blocked. Step 1 requests remote config through a
 * PptRemoteConfigAction built with step 1. Step 2 hides the main layout and sets
 * BlockingQuery.ready, and any other step sets pendingNavigation.
 */
package app.splash;

import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.billing2.BlockingQuery;
import kotlin.Unit;

import com.hm.admanagerx.AdsManagerX;

import kotlin.jvm.functions.Function0;

import pdf.documentreader.pdfreader.documentviewer.R;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPPT;

/**
 * Splash callbacks of {@link SplashActivityForPPT}, selected by {@code step}.
 */
public final class PptSplashStepAction implements Function0 {

    public final SplashActivityForPPT activity;
    /** Selects the action that {@link #invoke()} runs. */
    public final int step;

    public PptSplashStepAction(SplashActivityForPPT activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        Unit unit = Unit.INSTANCE;
        SplashActivityForPPT target = this.activity;
        switch (step) {
            case 0:
                Log.e("TAG", "showIntersAd: 8387973958  12 ");
                // A destroyed activity, or pendingNavigation as set by the default step,
                // suppresses navigation, so after that step has run this branch does nothing.
                if (!target.isDestroyed() && !target.pendingNavigation) {
                    target.navigateToNextScreen();
                }
                return unit;
            case 1:
                AdConsentHelper.logDebug("SplashActivityForDOCX AdsManagerX Initialized");
                AdsManagerX.INSTANCE.loadFirebaseRemoteConfig(new PptRemoteConfigAction(target, 1));
                return unit;
            case 2:
                ((ConstraintLayout) target.findViewById(R.id.Main_CL)).setVisibility(4);
                BlockingQuery.ready = true;
                return unit;
            default:
                target.pendingNavigation = true;
                return unit;
        }
    }
}
