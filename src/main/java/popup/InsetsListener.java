/*
 * Moves a view down when window insets arrive. The top margin is set to the fixed base margin plus
 * the top inset from the status bars and display cutout. Both variants compute the same margin in
 * the same way.
 */
package popup;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.billing3.InsetsHelper;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int variant;
    /**
     * This is the margin the view should keep below the inset. Each time, the margin is computed
     * from this base and not from the current margin.
     */
    public final int baseTopMargin;
    /**
     * The view whose margin changes, which may differ from the view the listener is attached to.
     */
    public final View container;

    public InsetsListener(View view, int i, int i2) {
        this.container = view;
        this.baseTopMargin = i;
        this.variant = i2;
    }

    // Pushes the container below the status bar and display cutout.
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        View view2 = this.container;
        int i = this.variant;
        int i2 = this.baseTopMargin;
        switch (i) {
            case 0:
                BasePopupDialog.Companion companion = BasePopupDialog.Companion;
                // Only the top edge is used. Left, right and bottom insets are ignored.
                int topInsetStatusBarsAndDisplayCutout = InsetsHelper.topInsetStatusBarsAndDisplayCutout(windowInsetsCompat);
                ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
                // Layout params that are not MarginLayoutParams, including null, leave the view
                // untouched.
                ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
                if (marginLayoutParams != null) {
                    // For example, a base of 16 and an inset of 24 give a top margin of 40.
                    // Because the base is reused, repeated inset dispatches never accumulate the
                    // inset.
                    marginLayoutParams.topMargin = i2 + topInsetStatusBarsAndDisplayCutout;
                    // Setting the params back is what makes the view apply the changed margin.
                    view2.setLayoutParams(marginLayoutParams);
                    break;
                }
                break;
            default:
                DiscountFullScreenFragment.Companion companion2 = DiscountFullScreenFragment.Companion;
                int topInsetStatusBarsAndDisplayCutout2 = InsetsHelper.topInsetStatusBarsAndDisplayCutout(windowInsetsCompat);
                ViewGroup.LayoutParams layoutParams2 = view2.getLayoutParams();
                ViewGroup.MarginLayoutParams marginLayoutParams2 = layoutParams2 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams2 : null;
                if (marginLayoutParams2 != null) {
                    marginLayoutParams2.topMargin = i2 + topInsetStatusBarsAndDisplayCutout2;
                    view2.setLayoutParams(marginLayoutParams2);
                    break;
                }
                break;
        }
        // The insets are returned as received, without consuming them.
        return windowInsetsCompat;
    }
}
