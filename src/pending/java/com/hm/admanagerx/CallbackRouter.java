/*
 * Lets one c_2 class serve four callbacks: the fixed index picks a static handler, and invoke
 * casts the value to the type that handler takes.
 */
package com.hm.admanagerx;

import android.app.Activity;

import java.util.Map;

import functions.c_2;

// index selects which callback body handles the value.
public final class CallbackRouter implements c_2 {
	public final int index;

	public CallbackRouter(int index) {
		this.index = index;
	}

	@Override
	public final Object invoke(Object value) {
		switch (index) {
			case 0:
				return AdsManagerX$init$1$1$1.handleEntry((Map.Entry) value);
			case 1:
				return AdsManagerX.handleActivity((Activity) value);
			case 2:
				return AppOpenAdXApp.handleBoolean((Boolean) value);
			// Every index outside 0 to 2 lands here, so value must then be a Boolean.
			default:
				return InterAdLoaderX.handleFlag((Boolean) value);
		}
	}
}
