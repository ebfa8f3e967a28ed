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

import app.flow2.w0_2;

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

        w0_2.c(ScreenStateDefaults.DEFAULT_STATE);
        w0_2.c(ScreenStateDefaults.DEFAULT_WATCH_AD);
        w0_2.b(0, 1, null, 5);
    }

    @Override
    public final void onCleared() {
        // Stopping before super.onCleared() ends the controller's work during teardown. androidx
        // calls onCleared once, when the owner is finished for good.
        service.stop();
        super.onCleared();
    }
}
