/*
 * An empty ViewModel with no fields or methods beyond androidx ViewModel.
 */
package app.paywall.flow;

import androidx.lifecycle.ViewModel;

public final class PlaceholderViewModel extends ViewModel {
}
