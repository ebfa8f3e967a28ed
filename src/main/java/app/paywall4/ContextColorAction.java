/*
 * Small Function0 tied to a PaywallFragment3. Kind 0 returns the freetrial_surface color resolved
 * against the fragment's context, as a boxed Integer. Any other kind sets the fragment's
 * selectionLocked flag and returns Unit.
 */
package app.paywall4;

import app.resources.ColorRes;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContextColorAction implements Function0 {
    public final int kind;
    public final PaywallFragment3 fragment;

    public ContextColorAction(PaywallFragment3 fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        PaywallFragment3 fragment = this.fragment;
        switch (kind) {
            case 0: {
                int defaultState = PaywallFragment3.DEFAULT_STATE;
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so kind 0 must run only while attached.
                return fragment.requireContext().getColor(ColorRes.freetrial_surface);
            }
            default:
                fragment.setSelectionLocked(true);
                return Unit.INSTANCE;
        }
    }
}
