/*
 * Sets a view's top padding to a fixed base plus the top inset of the status bars and display
 * cutout, leaving the other paddings as they are. Both kinds do the same padding work and differ
 * only in which fragment constant is read.
 */
package app.paywall4;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.billing3.InsetsHelper;
import app.paywall5.PaywallFragment;

public final class TopInsetPaddingListener implements OnApplyWindowInsetsListener {
    public final int kind;
    public final int basePaddingTop;

    public TopInsetPaddingListener(int basePaddingTop, int kind) {
        this.kind = kind;
        this.basePaddingTop = basePaddingTop;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int kind = this.kind;
        int basePaddingTop = this.basePaddingTop;
        switch (kind) {
            case 0: {
                int defaultState = PaywallFragment3.DEFAULT_STATE;
                view.getClass();
                int topInset = InsetsHelper.topInsetStatusBarsAndDisplayCutout(insets);
                // Padding is rebuilt from basePaddingTop each time rather than added to the
                // current value, so repeated inset dispatches do not stack; base 16 and inset 24
                // always give 40.
                view.setPadding(
                        view.getPaddingLeft(), basePaddingTop + topInset,
                        view.getPaddingRight(), view.getPaddingBottom()
                );
                break;
            }
            default: {
                int zero = PaywallFragment.ZERO;
                view.getClass();
                int topInset = InsetsHelper.topInsetStatusBarsAndDisplayCutout(insets);
                view.setPadding(
                        view.getPaddingLeft(), basePaddingTop + topInset,
                        view.getPaddingRight(), view.getPaddingBottom()
                );
            }
        }

        // The insets are returned unchanged rather than consumed, so they still pass on to child
        // views.
        return insets;
    }
}
