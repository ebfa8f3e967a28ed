/*
 * Installs a PaddingInsetsListener on a view so that its padding grows by the top or the bottom
 * system inset, starting from the padding the view has at install time. The q4 calls register it;
 * the top-inset helper is what mode 0 of the listener uses.
 */
package app.billing3;

import android.view.View;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Utilities for applying Android system insets to view padding.
 */
public abstract class InsetsHelper {

    /**
     * Apply the status-bar inset to [v]'s top padding,
     * preserving left, right and bottom of the original padding.
     */
    public static final void applyStatusBarInsetsToPadding(View v) {
        // The current padding is read before the listener exists, and that is the base each
        // dispatch adds to. Calling this a second time on a view whose padding already includes
        // the inset captures the grown top, so the inset would then be added twice.
        v.getClass();

        int left = v.getPaddingLeft();
        int top = v.getPaddingTop();
        int right = v.getPaddingRight();
        int bottom = v.getPaddingBottom();
        androidx.core.view.OnApplyWindowInsetsListener strategy =
                new PaddingInsetsListener(
                        left, top, right, bottom, 0);

        // Ensures the view-compat class is initialized before the listener is set.
        WeakHashMap viewMap = null;
        // The listener passed here is built from padding read above, so these calls must come
        // after those reads.
        ViewCompat.setOnApplyWindowInsetsListener(v, strategy);
        ViewCompat.requestApplyInsets(v);
    }

    /**
     * Apply the bottom system-bar inset to [v]'s padding,
     * preserving left, top and right of the original padding.
     */
    public static final void applyNavigationBarInsetToPadding(View v) {
        // Passes mode 1, which sends the listener into its non-zero branch and changes only the
        // bottom padding.
        v.getClass();

        int left = v.getPaddingLeft();
        int top = v.getPaddingTop();
        int right = v.getPaddingRight();
        int bottom = v.getPaddingBottom();
        androidx.core.view.OnApplyWindowInsetsListener strategy =
                new PaddingInsetsListener(
                        left, top, right, bottom, 1);

        // Ensures the view-compat class is initialized before the listener is set.
        WeakHashMap viewMap = null;
        ViewCompat.setOnApplyWindowInsetsListener(v, strategy);
        ViewCompat.requestApplyInsets(v);
    }

    /**
     * Top inset that covers BOTH the status bar and any
     * display cutout (type mask 129).
     */
    @SuppressWarnings("SameParameterValue")
    public static final int topInsetStatusBarsAndDisplayCutout(
            WindowInsetsCompat insets) {
        // Throws a NullPointerException for null insets; the value returned is field b of the
        // inset for mask 129.
        insets.getClass();
        int typeMask = 129;
        return insets.getInsets(typeMask).top;
    }
}
