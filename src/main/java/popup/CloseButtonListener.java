/*
 * Handles close-related clicks on a DiscountFullScreenFragment. Variant 0 opens the info bottom
 * sheet. Every other value records a close through the X button and then tells the fragment's
 * dismiss callback, if one is set.
 */
package popup;

import android.view.View;

import app.billing3.PaywallAnalytics;
import app.billing3.PerfTracer;

import kotlin.jvm.functions.Function0;

public final class CloseButtonListener implements View.OnClickListener {
    public final int variant;
    public final DiscountFullScreenFragment fragment;

    public CloseButtonListener(DiscountFullScreenFragment discountFullScreenFragment, int i) {
        this.variant = i;
        this.fragment = discountFullScreenFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        DiscountFullScreenFragment discountFullScreenFragment = this.fragment;
        switch (i) {
            case 0:
                DiscountFullScreenFragment.Companion companion = DiscountFullScreenFragment.Companion;
                // The sheet goes on the fragment's parent fragment manager with the tag
                // "InfoBottomSheetDialog".
                new InfoBottomSheetDialog().show(discountFullScreenFragment.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
            default:
                DiscountFullScreenFragment.Companion companion2 = DiscountFullScreenFragment.Companion;
                // The trace message and the analytics event both receive the fragment's surface,
                // and both run before the callback.
                PerfTracer.INSTANCE.node("DiscountFullScreenFragment[%s]: dismissed via close (X) button", discountFullScreenFragment.getSurface());
                PaywallAnalytics.INSTANCE.trackDiscountScreenCrossClick(discountFullScreenFragment.getSurface());
                // This listener does not close anything itself. Closing depends on onDismissed. If
                // it is null, the click only logs the trace and records the analytics event.
                Function0 function0 = discountFullScreenFragment.onDismissed;
                if (function0 != null) {
                    function0.invoke();
                    break;
                }
                break;
        }
    }
}
