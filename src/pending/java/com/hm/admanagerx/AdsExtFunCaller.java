/*
 * Adapts AdsExtFunKt.defaultValue to the a_2 interface, returning its result unchanged on every
 * invoke.
 */
package com.hm.admanagerx;

import functions.a_2;

public final class AdsExtFunCaller implements a_2 {
	@Override
	public final Object invoke() {
		return AdsExtFunKt.defaultValue();
	}
}
