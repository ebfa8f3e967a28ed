/*
 * One c_2 class serves many ParentAdsManagerX ad-event callbacks and three RevenueCatSDK refresh
 * callbacks. Each instance pairs a fixed index with a captured a_2 source. On each invoke it casts
 * the incoming value to the type that index's handler expects, calls the handler with the source
 * and the value, and returns the handler's result. A value of the wrong type throws
 * ClassCastException before any handler runs.
 */
package com.hm.admanagerx;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.calnotec.revenuecat.sdk.RevenueCatSDK;
import com.revenuecat.purchases.PurchasesError;

import functions.a_2;
import functions.c_2;

import kotlin.Unit;

// index selects which callback body receives the captured source and the value.
public final class ParentAdsRouter implements c_2 {
	public final int index;
	public final a_2 source;

	/**
	 * Here the index comes before the source, unlike ParentAdsCallback, where the index is the
	 * last argument.
	 */
	public ParentAdsRouter(int index, a_2 source) {
		this.index = index;
		this.source = source;
	}

	@Override
	public final Object invoke(Object value) {
		// By handler name, indexes 0 to 6 are interstitial events, 7 to 13 and 17 rewarded, 14 to
		// 16 and 18 native, 19 to 22 banner, 23 to 25 app open, and 26 onward RevenueCat
		// refreshes.
		switch (index) {
			case 0:
				return ParentAdsManagerX.onInterAdFailedToLoad(source, (Unit) value);
			case 1:
				return ParentAdsManagerX.onInterAdShown(source, (Unit) value);
			case 2:
				return ParentAdsManagerX.onInterAdDismissed(source, (Unit) value);
			case 3:
				return ParentAdsManagerX.onInterAdFailedToShow(source, (Unit) value);
			case 4:
				return ParentAdsManagerX.onInterAdClicked(source, (Unit) value);
			// Only the two loaded cases, 5 and 17, receive the ad object itself as an
			// InterstitialAd or RewardedAd; every other ad case takes an a0_2.
			case 5:
				return ParentAdsManagerX.onInterAdLoaded(source, (InterstitialAd) value);
			case 6:
				return ParentAdsManagerX.onInterAdImpression(source, (Unit) value);
			case 7:
				return ParentAdsManagerX.onRewardedAdFailedToLoad(source, (Unit) value);
			case 8:
				return ParentAdsManagerX.onRewardedAdShown(source, (Unit) value);
			case 9:
				return ParentAdsManagerX.onRewardedAdDismissed(source, (Unit) value);
			case 10:
				return ParentAdsManagerX.onRewardedAdFailedToShow(source, (Unit) value);
			case 11:
				return ParentAdsManagerX.onRewardedAdClicked(source, (Unit) value);
			case 12:
				return ParentAdsManagerX.onRewardedAdImpression(source, (Unit) value);
			case 13:
				return ParentAdsManagerX.onUserEarnedReward(source, (Unit) value);
			case 14:
				return ParentAdsManagerX.onNativeAdLoaded(source, (Unit) value);
			case 15:
				return ParentAdsManagerX.onNativeAdFailed(source, (Unit) value);
			case 16:
				return ParentAdsManagerX.onNativeAdClicked(source, (Unit) value);
			case 17:
				return ParentAdsManagerX.onRewardedAdLoaded(source, (RewardedAd) value);
			case 18:
				return ParentAdsManagerX.onNativeAdImpression(source, (Unit) value);
			case 19:
				return ParentAdsManagerX.onBannerAdLoaded(source, (Unit) value);
			case 20:
				return ParentAdsManagerX.onBannerAdFailed(source, (Unit) value);
			case 21:
				return ParentAdsManagerX.onBannerAdClicked(source, (Unit) value);
			case 22:
				return ParentAdsManagerX.onBannerAdImpression(source, (Unit) value);
			case 23:
				return ParentAdsManagerX.onAppOpenAdLoaded(source, (Unit) value);
			case 24:
				return ParentAdsManagerX.onAppOpenAdFailed(source, (Unit) value);
			case 25:
				return ParentAdsManagerX.onAppOpenAdDismissed(source, (Unit) value);
			case 26:
				return RevenueCatSDK.refreshAfterIdentityFailure(source, (PurchasesError) value);
			// Case 27 and the default unbox value through a boolean cast, so a null value throws
			// NullPointerException.
			case 27:
				return RevenueCatSDK.refreshAfterIdentityOfferingsDone(source, (boolean) value);
			// Every index from 28 upward, and any negative index, lands here.
			default:
				return RevenueCatSDK.refreshAfterIdentityDone(source, (boolean) value);
		}
	}
}
