/*
 * Back callback, enabled from construction, that reads the current Function0 from its state on
 * each press and calls it, so later updates to the state take effect.
 */
package app.compose.support;

import components.BackCallback;

import kotlin.jvm.functions.Function0;

import runtime.ValueState;

public final class ComposeBackCallback extends BackCallback {

	public final ValueState onBackState;
	public ComposeBackCallback(ValueState onBackState) {
		super(true);
		this.onBackState = onBackState;
	}

	@Override
	public final void handleOnBackPressed() {
		((Function0) this.onBackState.getValue()).invoke();
	}
}
