/*
 * Receives each UiState emitted to it and decides whether that state replaces
 * PurchaseViewModel._state. Error states always replace it, and so do non-empty success states.
 * Loading states and empty success states replace it only when the current state is not a success
 * that already holds plans.
 */
package app.paywall.flow;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.iap.UiState;

/**
 * Collector that mirrors incoming billing states into [PurchaseViewModel._state].
 *
 * A loading state, or a success state with no plans, does not replace a current
 * success state that already has plans, so the plans stay visible during refreshes.
 */
public final class BillingStateCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final PurchaseViewModel owner;

    public BillingStateCollector(PurchaseViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation completion) {
        UiState incoming = (UiState) value;
        MutableStateFlow state = this.owner._state;
        UiState current = (UiState) state.getValue();

        // This is 1 only when the current state is a SuccessState with a non-empty data
        // collection. For example, a current Success([]) gives 0, so an incoming Loading is shown.
        int hasExistingPlans;
        if (current instanceof UiState.SuccessState
                && !((Collection) ((UiState.SuccessState) current).getData()).isEmpty()) {
            hasExistingPlans = 1;
        } else {
            hasExistingPlans = 0;
        }

        boolean isLoading = incoming instanceof UiState.LoadingState;
        Unit unit = Unit.INSTANCE;
        if (isLoading) {
            if (hasExistingPlans == 0) {
                state.setValue(incoming);
                return unit;
            }
        } else {
            if (!(incoming instanceof UiState.SuccessState)) {
                if (!(incoming instanceof UiState.ErrorState)) {
                    // Any UiState other than loading, success or error raises
                    // NoWhenBranchMatchedException instead of being skipped.
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                state.setValue(incoming);
                return unit;
            }
            // For example, with a current Success([a]), an incoming Success([]) is dropped, while
            // an incoming Success([b]) replaces it.
            if (!((List) ((UiState.SuccessState) incoming).getData()).isEmpty() || hasExistingPlans == 0) {
                state.setValue(incoming);
                return unit;
            }
        }
        return unit;
    }

}
