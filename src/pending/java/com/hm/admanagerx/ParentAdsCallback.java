/*
 * Carries the arguments of one ParentAdsManagerX load request. When invoked with a single a0_2
 * value, it passes them, plus that value, to the matching inter, rewarded or native after-config
 * method and returns that method's result. All six captured fields are final and set only in the
 * constructor, so every call on one instance repeats the same request.
 */
package com.hm.admanagerx;

import androidx.lifecycle.LifecycleOwner;

import functions.a_2;
import functions.c_2;

import kotlin.Unit;

// index selects which ParentAdsManagerX callback body receives the captured values.
public final class ParentAdsCallback implements c_2 {
	public final int index;
	public final AdConfigManager configManager;
	public final a_2 supplier;
	public final ParentAdsManagerX parentManager;
	public final LifecycleOwner owner;
	public final a_2 fallbackSupplier;
	public final c_2 handler;

	/**
	 * The index is the last parameter even though it is assigned first, so callers must pass it
	 * after the handler.
	 */
	public ParentAdsCallback(AdConfigManager configManager, a_2 supplier, ParentAdsManagerX parentManager, LifecycleOwner owner, a_2 fallbackSupplier, c_2 handler, int index) {
		this.index = index;
		this.configManager = configManager;
		this.supplier = supplier;
		this.parentManager = parentManager;
		this.owner = owner;
		this.fallbackSupplier = fallbackSupplier;
		this.handler = handler;
	}

	@Override
	public final Object invoke(Object value) {
		switch (index) {
			case 0:
				return ParentAdsManagerX.loadInterAdAfterConfig(configManager, supplier, parentManager, owner, fallbackSupplier, handler, (Unit) value);
			case 1:
				return ParentAdsManagerX.loadRewardedAdAfterConfig(configManager, supplier, parentManager, owner, fallbackSupplier, handler, (Unit) value);
			// Every index other than 0 or 1 takes the native path, including negative values.
			default:
				return ParentAdsManagerX.loadNativeAdAfterConfig(configManager, supplier, parentManager, owner, fallbackSupplier, handler, (Unit) value);
		}
	}
}
