/*
 * Drives a horizontal scroll from an Integer-valued animator, moving the scroll view to the
 * animated x offset on each frame while keeping y at 0. Mode 0 and every other mode take the same
 * steps.
 */
package app.actions;

import android.animation.ValueAnimator;
import android.widget.HorizontalScrollView;

/**
 * Animation listener that scrolls a [HorizontalScrollView].
 */
public final class ScrollAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final HorizontalScrollView scrollView;

    public ScrollAnimatorListener(HorizontalScrollView horizontalScrollView, int mode) {
        this.mode = mode;
        this.scrollView = horizontalScrollView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                valueAnimator.getClass();
                HorizontalScrollView horizontalScrollView = this.scrollView;
                // Frames that arrive after the view is detached are dropped, so an animator
                // outliving its view never scrolls it.
                if (horizontalScrollView.isAttachedToWindow()) {
                    Object animatedValue = valueAnimator.getAnimatedValue();
                    animatedValue.getClass();
                    // Positioning is absolute: a value of 240 scrolls to x = 240 whatever the
                    // previous frame was.
                    horizontalScrollView.scrollTo(((Integer) animatedValue).intValue(), 0);
                    return;
                }
                return;
            default:
                valueAnimator.getClass();
                HorizontalScrollView view = this.scrollView;
                if (view.isAttachedToWindow()) {
                    Object animatedValue2 = valueAnimator.getAnimatedValue();
                    animatedValue2.getClass();
                    view.scrollTo(((Integer) animatedValue2).intValue(), 0);
                    return;
                }
                return;
        }
    }
}
