/*
 * A ViewModel holding only the saved state its paywall fragment keeps across recreation (the
 * selected product id).
 */
package app.paywall.flow;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public final class PaywallSelectionViewModel extends ViewModel {
    public final SavedStateHandle savedState;

    public PaywallSelectionViewModel(SavedStateHandle savedState) {
        this.savedState = savedState;
    }
}
