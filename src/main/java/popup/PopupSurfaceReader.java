/*
 * Acts on a DiscountPopupDialog according to the id fixed at construction. Id 0 reads the popup's
 * surface from its arguments, and every other id dismisses the dialog. Unlike the full-screen
 * surface lookup, this reader has no default and returns null when it finds no surface.
 */
package popup;

import android.os.BaseBundle;

import kotlin.Result.Failure;
import kotlin.Unit;
import app.paywall6.PaywallSurface;
import kotlin.ResultKt;

public final class PopupSurfaceReader implements kotlin.jvm.functions.Function0 {
    public final int $id;
    public final DiscountPopupDialog this$0;

    public PopupSurfaceReader(DiscountPopupDialog discountPopupDialog, int i) {
        this.$id = i;
        this.this$0 = discountPopupDialog;
    }

    @Override
    public final Object invoke() {
        Unit unitValue = Unit.INSTANCE;
        DiscountPopupDialog discountPopupDialog = this.this$0;
        switch (this.$id) {
            case 0:
                DiscountPopupDialog.Companion companion = DiscountPopupDialog.Companion;
                BaseBundle arguments = discountPopupDialog.getArguments();
                // Stays null when the arguments are absent, when the "arg_popup_surface" key is
                // absent, or when the name matches no constant, so callers must accept a null
                // surface.
                Object paywallSurface = null;
                if (arguments != null) {
                    String string = arguments.getString("arg_popup_surface");
                    if (string != null) {
                        Object result;
                        try {
                            // An exact constant name such as "ONBOARDING" gives that constant. Any
                            // other text throws IllegalArgumentException, which is wrapped as a
                            // Failure below.
                            result = PaywallSurface.valueOf(string);
                        } catch (Throwable th) {
                            result = ResultKt.createFailure(th);
                        }
                        // An unknown surface name yields null
                        if (!(result instanceof Failure)) {
                            paywallSurface = result;
                        }
                        paywallSurface = (PaywallSurface) paywallSurface;
                    }
                }
                return paywallSurface;
            case 1:
                DiscountPopupDialog.Companion companion4 = DiscountPopupDialog.Companion;
                // The isAdded guard makes a late callback, arriving after the dialog has gone, do
                // nothing. dismissAllowingStateLoss still dismisses after the host has saved its
                // state.
                if (discountPopupDialog.isAdded()) {
                    discountPopupDialog.dismissAllowingStateLoss();
                }
                // The shared unit value is returned because the callback shape needs a result even
                // though there is none.
                return unitValue;
            case 2:
                DiscountPopupDialog.Companion companion5 = DiscountPopupDialog.Companion;
                if (discountPopupDialog.isAdded()) {
                    discountPopupDialog.dismissAllowingStateLoss();
                }
                return unitValue;
            case 3:
                DiscountPopupDialog.Companion companion6 = DiscountPopupDialog.Companion;
                if (discountPopupDialog.isAdded()) {
                    discountPopupDialog.dismissAllowingStateLoss();
                }
                return unitValue;
            default:
                DiscountPopupDialog.Companion companion7 = DiscountPopupDialog.Companion;
                if (discountPopupDialog.isAdded()) {
                    discountPopupDialog.dismissAllowingStateLoss();
                }
                return unitValue;
        }
    }
}
