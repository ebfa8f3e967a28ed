/*
 * Singleton state flow for the popup ad, starting at UnavailableResult. The setters move it
 * between Loading, Ready with an anchor view, and Unavailable, and observers read it through the
 * read-only wrapper from getState.
 */
package app.paywall6;

import android.view.View;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlow;

/** Singleton holder of the popup's ad state. */
public final class PopupViewState {
    private PopupViewState() {}

    public static final PopupViewState INSTANCE = new PopupViewState();

    public static final MutableStateFlow mutableViewState = StateFlowKt.MutableStateFlow(UnavailableResult.INSTANCE);
    public static final StateFlow state = FlowKt.asStateFlow(mutableViewState);

    /** The current popup view state. */
    public static final StateFlow getState() {
        return state;
    }

    /** Marks the popup ad as loading. */
    public static final void setLoading() {
        mutableViewState.setValue(Loading.INSTANCE);
    }

    /** Marks the popup ad as ready with the given view. */
    public static final void setReady(View anchorView) {
        // The view stays referenced inside the state until another setter or the test reset
        // replaces it.
        mutableViewState.setValue(new AdState.Ready(anchorView));
    }

    /** Marks the popup ad as unavailable. */
    public static final void setUnavailable() {
        mutableViewState.setValue(UnavailableResult.INSTANCE);
    }

    /**
     * Writes the same value as setUnavailable, which is also the initial value, so the state
     * matches a fresh start.
     */
    public static final void resetForTests$InAppSdk() {
        mutableViewState.setValue(UnavailableResult.INSTANCE);
    }
}
