/*
 * Forwards a dialog's dismiss event, together with the captured target, to one of two static
 * handlers. Because kind is final, one instance always takes the same branch.
 */
package com.hm.admanagerx;

import android.content.DialogInterface;

import com.vungle.ads.internal.presenter.f_2;

import functions.c_2;

// kind selects which dismiss handler receives the target.
public final class DismissActionDispatcher implements DialogInterface.OnDismissListener {
	public final int kind;
	public final Object target;

	public DismissActionDispatcher(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		switch (kind) {
			case 0:
				AdsExtFunKt.dismissHandler((c_2) target, dialog);
				return;
			// Every kind other than 0 lands here, so target must then be an f_2 or the cast throws
			// ClassCastException.
			default:
				f_2.b((f_2) target, dialog);
				return;
		}
	}
}
