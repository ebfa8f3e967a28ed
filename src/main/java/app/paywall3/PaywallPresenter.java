/*
 * Common contract for the per-mode presenters: PresenterRegistry holds three implementations and
 * NativePaywallPresenter is a fourth, so callers pick one by PresentationMode and call present the
 * same way.
 */
package app.paywall3;

import androidx.fragment.app.FragmentActivity;

import com.calnotec.revenuecat.sdk.api.LaunchOrigin;
import com.revenuecat.purchases.Offering;

import app.paywall.PaywallResultHandler2;
import app.paywall.config.SurfaceRouting;

/**
 * Presents a paywall for an offering and reports the result through {@code onOutcome} or a
 * failure through {@code onError}.
 */
public interface PaywallPresenter {
  void present(
    FragmentActivity activity,
    Offering offering,
    SurfaceRouting routing,
    String surfaceKey,
    LaunchOrigin launchOrigin,
    PaywallResultHandler2 onOutcome,
    PaywallResultHandler2 onError);
}
