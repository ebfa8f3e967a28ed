/*
 * Records a layout's height into the PaywallFragment3 field unusedCounter once a usable value
 * exists. Kind 0 takes the measured height, and kind 1 the measured height of a layout that is not
 * GONE. Other kinds read the layout params height and post a kind 1 run when that height is not
 * fixed yet.
 */
package app.paywall4;

import android.widget.LinearLayout;

public final class LayoutHeightUpdater implements Runnable {
    public final int kind;
    public final PaywallFragment3 fragment;
    public final LinearLayout layout;

    public LayoutHeightUpdater(PaywallFragment3 fragment, LinearLayout layout, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        LinearLayout layout = this.layout;
        PaywallFragment3 fragment = this.fragment;
        switch (kind) {
            case 0: {
                int defaultState = PaywallFragment3.DEFAULT_STATE;
                // Skipped when the fragment's binding is gone or the layout is unmeasured (height
                // 0), so unusedCounter keeps its earlier value.
                if (fragment.get_binding() != null && layout.getHeight() > 0) {
                    fragment.unusedCounter = layout.getHeight();
                }

                return;
            }
            case 1: {
                int defaultState = PaywallFragment3.DEFAULT_STATE;
                // 8 is View.GONE; a gone layout's height is ignored.
                if (fragment.get_binding() != null && layout.getVisibility() != 8 && layout.getHeight() > 0) {
                    fragment.unusedCounter = layout.getHeight();
                }

                return;
            }
            default: {
                int defaultState = PaywallFragment3.DEFAULT_STATE;
                if (fragment.get_binding() != null && layout.getVisibility() != 8) {
                    int height = layout.getLayoutParams().height;
                    // Without a fixed height yet, measure again after the next layout pass
                    if (height != -2 && height > 1) {
                        // -2 (WRAP_CONTENT) and -1 (MATCH_PARENT) fail these tests, as do 0 and 1;
                        // a params height of 120 is stored directly.
                        fragment.unusedCounter = height;
                    } else {
                        layout.requestLayout();
                        layout.post(new LayoutHeightUpdater(fragment, layout, 1));
                    }
                }

            }
        }
    }
}
