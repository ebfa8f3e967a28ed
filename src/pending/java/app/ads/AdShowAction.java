/*
 * One callback object covering three ad actions chosen by kind, with source, activity and extra
 * reinterpreted in each branch. Kind 0 cleans up after an ad closes, kind 1 shows an app open ad,
 * and any other kind shows an interstitial. In the two show branches a missing ad is reported by
 * posting the unit value to the LiveData in extra, so observers can move on without waiting for ad
 * callbacks.
 */
package app.ads;

import android.app.Activity;
import android.os.Build;

import androidx.lifecycle.MutableLiveData;

import adstate.AdStateStore;

import kotlin.jvm.functions.Function0;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ui4.t_2;
import app.receiver.o_2;
import kotlin.Unit;

public final class AdShowAction implements Function0 {
    public final int kind;
    public final Object source;
    public final Activity activity;
    public final Object extra;

    public AdShowAction(Object obj, Activity activity, Object obj2, int i) {
        this.kind = i;
        this.source = obj;
        this.activity = activity;
        this.extra = obj2;
    }

    @Override
    public final Object invoke() {
        final InterstitialAd interstitialAd;
        final AppOpenAd appOpenAd;
        int i = this.kind;
        Object obj = this.extra;
        Activity activity = this.activity;
        Object obj2 = this.source;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                Function0 onAdClosed = (Function0) obj2;
                t_2 this_addCloseListener = (o_2) activity;
                LifecycleCleanupObserver observer = (LifecycleCleanupObserver) obj;
                // The close callback runs first, then the showing flag is cleared and the observer
                // is removed, so the observer stops receiving this activity's lifecycle events.
                onAdClosed.invoke();
                AdStateStore.setAdShowing(this_addCloseListener, false);
                this_addCloseListener.getLifecycle().removeObserver(observer);
                return unit;
            case 1:
                AppOpenAdHolder holder = (AppOpenAdHolder) obj2;
                Activity activity3 = (Activity) activity;
                MutableLiveData mutableLiveData = (MutableLiveData) obj;
                // Immersive mode is set only on API 35 and above, and only when an ad is already
                // loaded.
                if (Build.VERSION.SDK_INT >= 35 && (appOpenAd = holder.appOpenAd) != null) {
                    appOpenAd.setImmersiveMode(true);
                }
                AppOpenAd appOpenAd2 = holder.appOpenAd;
                if (appOpenAd2 != null) {
                    appOpenAd2.show(activity3);
                } else if (mutableLiveData != null) {
                    mutableLiveData.setValue(unit);
                }
                return unit;
            default:
                InterstitialHolder holder2 = (InterstitialHolder) obj2;
                o_2 activity4 = (o_2) activity;
                MutableLiveData mutableLiveData2 = (MutableLiveData) obj;
                if (Build.VERSION.SDK_INT >= 35 && (interstitialAd = holder2.interstitialAd) != null) {
                    interstitialAd.setImmersiveMode(true);
                }
                InterstitialAd interstitialAd2 = holder2.interstitialAd;
                if (interstitialAd2 != null) {
                    interstitialAd2.show(activity4);
                } else if (mutableLiveData2 != null) {
                    mutableLiveData2.setValue(unit);
                }
                return unit;
        }
    }
}
