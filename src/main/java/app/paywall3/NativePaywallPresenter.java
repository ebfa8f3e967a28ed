/*
 * Shared singleton presenter for PresentationMode.NATIVE that fails every call. It builds an error
 * and passes it to onError without touching the fragment manager, offering, routing, launch origin
 * or onOutcome.
 */
package app.paywall3;

import androidx.fragment.app.FragmentActivity;

import com.calnotec.revenuecat.sdk.api.LaunchOrigin;
import com.calnotec.revenuecat.sdk.api.PresentationMode;
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError;
import com.revenuecat.purchases.Offering;

import app.paywall.PaywallResultHandler2;
import app.paywall.config.SurfaceRouting;

/**
 * Presenter for the native presentation mode. It shows nothing and reports
 * {@link RevenueCatSdkError.SurfaceNotConfigured} through the error callback.
 */
public final class NativePaywallPresenter implements PaywallPresenter {
  public static final NativePaywallPresenter instance = new NativePaywallPresenter();

  static {
    PresentationMode.Companion companion = PresentationMode.Companion;
  }

  @Override
  public final void present(FragmentActivity fm, Offering offering,
                            SurfaceRouting routing, String surfaceKey,
                            LaunchOrigin launchOrigin, PaywallResultHandler2 onOutcome,
                            PaywallResultHandler2 onError) {
    // The message is the surface key plus a fixed note, so key "home" yields "home
    // (presentation_mode=native requires …)". A null surfaceKey throws NullPointerException from
    // concat before onError runs.
    RevenueCatSdkError.SurfaceNotConfigured error = new RevenueCatSdkError.SurfaceNotConfigured(
      surfaceKey.concat(" (presentation_mode=native requires the RevenueCatSDK-native-ui module's PaywallPresenterRegistry override \u2014 see Builder.overrideModules)"));
    onError.invoke(error);
  }
}
