/*
 * Singleton state flow for the popup ad, starting at UnavailableResult. The setters move it
 * between Loading, Ready with an anchor view, and Unavailable, and observers read it through the
 * read-only wrapper from getState.
 */
package app.paywall6;

import android.view.View;

import app.flow2.MutableStateFlow;
import app.flow2.ReadOnlyStateFlow;
import app.flow2.StateFlowFactory;
import app.flow2.StateValueHolder;

/** Singleton holder of the popup's ad state. */
public final class PopupViewState {
    private PopupViewState() {}

    public static final PopupViewState INSTANCE = new PopupViewState();

    public static final MutableStateFlow mutableViewState = StateFlowFactory.create(UnavailableResult.INSTANCE);
    public static final ReadOnlyStateFlow viewState = new ReadOnlyStateFlow(mutableViewState);

    /** The current popup view state. */
    public final StateValueHolder getState() {
        return viewState;
    }

    /** Marks the popup ad as loading. */
    public final void setLoading() {
        mutableViewState.set(Loading.INSTANCE);
    }

    /** Marks the popup ad as ready with the given view. */
    public final void setReady(View anchorView) {
        // The view stays referenced inside the state until another setter or the test reset
        // replaces it.
        mutableViewState.setIf(null, new AdState.Ready(anchorView));
    }

    /** Marks the popup ad as unavailable. */
    public final void setUnavailable() {
        mutableViewState.set(UnavailableResult.INSTANCE);
    }

    /**
     * Writes the same value as setUnavailable, which is also the initial value, so the state
     * matches a fresh start.
     */
    public final void resetForTests$InAppSdk() {
        mutableViewState.set(UnavailableResult.INSTANCE);
    }
}
