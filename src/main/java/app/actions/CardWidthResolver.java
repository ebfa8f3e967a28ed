/*
 * Stateless singleton that derives pixel widths for horizontal plan carousels: resolvePx picks a
 * base width through a chain of fallbacks, and resolveHalfViewportCardWidthPx subtracts a gap from
 * it and halves the rest.
 */
package app.actions;

import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Card width calculator for horizontal plan carousels.
 *
 * <p>Widths are derived from the scroller's viewport, falling back to the container or the screen width.</p>
 */
public final class CardWidthResolver {

    public static final int $stable = 0;
    public static final CardWidthResolver INSTANCE;

    static {
        CardWidthResolver cardWidthResolver = new CardWidthResolver();
        INSTANCE = cardWidthResolver;
    }

    public static final int resolveHalfViewportCardWidthPx(HorizontalScrollView horizontalScrollView, View view, int i) {
        view.getClass();
        int resolvePx = resolvePx(horizontalScrollView, view);
        // Base 1032 with i 32 gives (1032 - 32) / 2 = 500; the result is clamped to at least 1.
        int i2 = (resolvePx - i) / 2;
        if (i2 < 1) {
            i2 = 1;
        }
        return i2;
    }

    public static final int resolvePx(HorizontalScrollView horizontalScrollView, View view) {
        view.getClass();
        // The scroller width is used only when it is positive, which it is not before layout.
        if (horizontalScrollView != null) {
            Number valueOf = Integer.valueOf(horizontalScrollView.getWidth());
            if (valueOf.intValue() <= 0) {
                valueOf = null;
            }
            if (valueOf != null) {
                return valueOf.intValue();
            }
        }
        // Next comes the container's content width, e.g. 1080 with 24 px padding on each side
        // gives 1032; failing that, the display width minus the same padding, floored at 1.
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (width > 0) {
            return Math.max(1, width);
        }
        return Math.max(1, view.getResources().getDisplayMetrics().widthPixels - view.getPaddingLeft() - view.getPaddingRight());
    }
}
