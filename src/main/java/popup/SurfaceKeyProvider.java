/*
 * Supplies two lazily read values for a DiscountFullScreenFragment, chosen by the id fixed at
 * construction. Id 0 builds a string key from the fragment's banner config, or from its surface,
 * plus its layout variant. Any other id reads the surface name from the fragment's arguments. Both
 * read the fragment's state only when invoke runs.
 */
package popup;

import android.os.BaseBundle;

import kotlin.Result.Failure;
import app.paywall6.PaywallSurface;
import kotlin.ResultKt;

public final class SurfaceKeyProvider implements kotlin.jvm.functions.Function0 {
    public final int $id;
    public final DiscountFullScreenFragment this$0;

    public SurfaceKeyProvider(DiscountFullScreenFragment discountFullScreenFragment, int i) {
        this.$id = i;
        this.this$0 = discountFullScreenFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.$id) {
            case 0:
                DiscountFullScreenFragment.Companion companion = DiscountFullScreenFragment.Companion;
                // With a banner config whose key is K and variant V this gives
                // "discount_fullscreen_banner_K_V". Without a banner config, a surface of
                // ONBOARDING gives "discount_fullscreen_ONBOARDING_V".
                return this.this$0.hasBannerConfig() ? "discount_fullscreen_banner_" + this.this$0.getBannerConfigKey() + "_" + this.this$0.layoutVariant : "discount_fullscreen_" + this.this$0.getSurface().name() + "_" + this.this$0.layoutVariant;
            default:
                DiscountFullScreenFragment.Companion companion2 = DiscountFullScreenFragment.Companion;
                BaseBundle arguments = this.this$0.getArguments();
                if (arguments != null) {
                    String string = arguments.getString("arg_surface");
                    if (string != null) {
                        Object result;
                        try {
                            // valueOf throws for any text that does not exactly match a constant
                            // name, case included, and the catch turns that into a Failure instead
                            // of letting it propagate.
                            result = PaywallSurface.valueOf(string);
                        } catch (Throwable th) {
                            result = ResultKt.createFailure(th);
                        }
                        // An unknown surface name falls back to onboarding
                        Object paywallSurface = PaywallSurface.ONBOARDING;
                        if (!(result instanceof Failure)) {
                            paywallSurface = result;
                        }
                        PaywallSurface paywallSurface2 = (PaywallSurface) paywallSurface;
                        if (paywallSurface2 != null) {
                            return paywallSurface2;
                        }
                    }
                }
                // Absent arguments or an absent "arg_surface" key also land here, so this branch
                // never returns null.
                return PaywallSurface.ONBOARDING;
        }
    }
}
