/*
 * Keeps a SolviTiaController for as long as this ViewModel lives and stops it when the
 * ViewModel is cleared.
 */
package app.paywall.flow;

import androidx.lifecycle.ViewModel;

import app.billing9.BannerDisplayResolver;
import app.billing9.PaywallVisibilityCheck;
import app.billing9.SuspendRefreshAction;
import app.billing9.SuspendStringPairFunction;
import app.solvitia.SolviTiaController;
import app.iap.DisplayFrequencyStore;

import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowKt;

import state.ScreenStateDefaults;

/**
 * ViewModel that owns a floating timer controller and stops it when cleared.
 */
public final class BillingClientViewModel extends ViewModel {
    public final SolviTiaController service;

    public BillingClientViewModel(
            SolviTiaController service,
            SuspendRefreshAction billing,
            DisplayFrequencyStore frequencyStore,
            BannerDisplayResolver engine,
            PaywallVisibilityCheck repository,
            SuspendStringPairFunction backendResolver) {
        this.service = service;

        StateFlowKt.MutableStateFlow(ScreenStateDefaults.DEFAULT_STATE);
        StateFlowKt.MutableStateFlow(ScreenStateDefaults.DEFAULT_WATCH_AD);
        SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.SUSPEND);
    }

    @Override
    public final void onCleared() {
        // Stopping before super.onCleared() ends the controller's work during teardown. androidx
        // calls onCleared once, when the owner is finished for good.
        service.stop();
        super.onCleared();
    }
}
