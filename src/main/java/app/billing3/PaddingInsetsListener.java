/*
 * Recomputes a view's padding on every insets dispatch from the padding captured when the listener
 * was built, adding either a top or a bottom system inset.
 */
package app.billing3;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/**
 * Window-insets listener that adds a system inset to the padding
 * captured at install time.
 */
public final class PaddingInsetsListener
        implements androidx.core.view.OnApplyWindowInsetsListener {

    /** 0 = add the top status-bar inset; otherwise add the bottom system-bar inset. */
    public final int insetMode;

    /** Padding values captured at install time. */
    public final int paddingLeft, paddingTop, paddingRight, paddingBottom;

    /**
     * The padding arguments should be the view's padding before any inset was added, because every
     * dispatch adds the inset to exactly these numbers.
     */
    public PaddingInsetsListener(
            int paddingLeft,
            int paddingTop,
            int paddingRight,
            int paddingBottom,
            int insetMode) {
        this.insetMode = insetMode;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    /**
     * Because each dispatch starts from the captured values, repeated dispatches do not stack. For
     * example, with a captured top of 16 and a top inset of 24, the top padding becomes 40, and a
     * second dispatch with 24 leaves it at 40, not 64. The same insets object that came in is
     * returned.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        switch (insetMode) {
            case 0:

                // Calling getClass on the view throws a NullPointerException at once for a null
                // view, before any insets are read.
                v.getClass();

                // Add the status bar / display cutout top inset to the captured
                // top padding, keeping the other captured paddings.
                int statusBarTop = InsetsHelper.topInsetStatusBarsAndDisplayCutout(insets);
                v.setPadding(
                        paddingLeft,
                        paddingTop + statusBarTop,
                        paddingRight,
                        paddingBottom);
                return insets;

            // Every mode other than 0 lands here, including the 1 passed by
            // applyNavigationBarInsetToPadding.
            default:
                v.getClass();

                // Add the bottom system-bar inset to the captured bottom padding,
                // keeping the captured top padding.
                int navBarBottom =
                        insets.getInsets(519).bottom;
                v.setPadding(
                        paddingLeft,
                        paddingTop,
                        paddingRight,
                        paddingBottom + navBarBottom);
                return insets;
        }
    }
}
