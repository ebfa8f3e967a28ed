/*
 * Scrolls PaywallFragment3 to its footer using the position and animate values captured at
 * construction, always passing false as the third flag, and returns Unit.
 */
package app.paywall4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetStateAction implements Function0 {
    public final PaywallFragment3 fragment;
    public final int position;
    public final boolean animate;

    public SetStateAction(PaywallFragment3 fragment, int position, boolean animate) {
        this.fragment = fragment;
        this.position = position;
        this.animate = animate;
    }

    @Override
    public final Object invoke() {
        int defaultState = PaywallFragment3.DEFAULT_STATE;
        fragment.scrollToFooter(position, animate, false);
        return Unit.INSTANCE;
    }
}
