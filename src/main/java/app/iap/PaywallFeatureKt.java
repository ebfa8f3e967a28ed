/*
 * Maps each PaywallSurface to its feature key string and its PaywallScreenConfig. Fixed surfaces
 * use fixed names or ConfigModel getters. CUSTOM depends on the key held by CurrentValueHolder, so
 * for custom paywalls that holder must be set before either call.
 */
package app.iap;

import com.calnotec.inapp.sdk.data.model.ConfigModel;
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig;
import app.paywall6.CurrentValueHolder;
import app.paywall6.PaywallSurface;
import errors.InternalErrorException;
import app.resources.IapSdk;

public abstract class PaywallFeatureKt {

    public static final String featureKeyFor(final PaywallSurface $this$featureKeyFor) {
        switch ($this$featureKeyFor) {
            case ONBOARDING:
                return "onboarding_paywall";
            case SPLASH:
                return "splash_paywall";
            case MAIN:
                return "main_paywall";
            case CUSTOM: {
                String current = CurrentValueHolder.INSTANCE.getCurrent();
                // With no current key the result is just 'custom_paywall_'; with 'promo' it is
                // 'custom_paywall_promo'.
                String suffix = current == null ? "" : current;
                return "custom_paywall_".concat(suffix);
            }
            default:
                throw new InternalErrorException(13);
        }
    }

    public static final PaywallScreenConfig screenConfigFor(final PaywallSurface $this$screenConfigFor, final ConfigModel config) {
        switch ($this$screenConfigFor) {
            case ONBOARDING:
                // A null config yields null for every fixed surface.
                return config != null ? config.getOnboardingPaywall() : null;
            case SPLASH:
                return config != null ? config.getSplashPaywall() : null;
            case MAIN:
                return config != null ? config.getMainPaywall() : null;
            case CUSTOM: {
                String current = CurrentValueHolder.INSTANCE.getCurrent();
                // CUSTOM ignores the config argument and asks IapSdk for the screen registered
                // under the current key, or returns null when no key is set.
                return current != null ? IapSdk.Companion.getPaywallScreenConfigByKey$InAppSdk(current) : null;
            }
            default:
                throw new InternalErrorException(13);
        }
    }
}
