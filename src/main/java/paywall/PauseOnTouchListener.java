/*
 * Touch hook that pauses and resumes the CTA loop. It shares the touchHeld flag with
 * CtaPulseAnimator, so that class's onResume does not restart the loop under a held finger.
 */
package paywall;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pause the loop while the user is holding the CTA, resuming on release unless the
 * host is paused. Returns false so the button's own click/ripple behaviour is preserved.
 */
public final class PauseOnTouchListener implements View.OnTouchListener {

    public final CtaPulseAnimator controller;
    public final ValueAnimator animator;

    public PauseOnTouchListener(CtaPulseAnimator controller, ValueAnimator animator) {
        this.controller = controller;
        this.animator = animator;
    }

    @Override public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            // 0 is ACTION_DOWN, and 1 and 3 are ACTION_UP and ACTION_CANCEL, so a cancelled
            // gesture also releases the hold. Other actions change nothing.
            case 0: this.controller.touchHeld = true; this.animator.pause(); break;
            case 1: case 3:
                this.controller.touchHeld = false;
                if (!this.controller.paused) animator.resume();
                break;
        }
        return false;
    }
}
