/*
 * Shows a loaded rewarded ad on the given activity, or signals failure through LiveData when no ad
 * is loaded. Success is reported by the zw listener built around successData, so this class never
 * writes to successData itself.
 */
package app.ads;

import android.os.Build;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ironsource.zw;

import app.receiver.o_2;
import kotlin.Unit;

public final class RewardedAdShowAction implements Function0 {
    public final RewardedHolder holder;
    public final o_2 activity;
    public final MutableLiveData successData;
    public final MutableLiveData failureData;

    public RewardedAdShowAction(RewardedHolder rewardedHolder, o_2 activity, MutableLiveData mutableLiveData, MutableLiveData mutableLiveData2) {
        this.holder = rewardedHolder;
        this.activity = activity;
        this.successData = mutableLiveData;
        this.failureData = mutableLiveData2;
    }

    @Override
    public final Object invoke() {
        // Immersive mode applies only on API 35 and above, and only to an ad that is already
        // loaded.
        if (Build.VERSION.SDK_INT >= 35) {
            RewardedAd rewardedAd = this.holder.rewardedAd;
            if (rewardedAd != null) {
                rewardedAd.setImmersiveMode(true);
            }
        }
        RewardedAd rewardedAd2 = this.holder.rewardedAd;
        Unit unit = Unit.INSTANCE;
        if (rewardedAd2 != null) {
            rewardedAd2.show(this.activity, new zw(this.successData, 20));
        } else {
            // If failureData is also null, the call does nothing beyond returning the unit value.
            MutableLiveData mutableLiveData = this.failureData;
            if (mutableLiveData != null) {
                mutableLiveData.setValue(unit);
            }
        }
        return unit;
    }
}
