/*
 * Owns one looping ValueAnimator bound to a CTA button under a root view, plus two flags that gate
 * it: paused, set by the host's onPause and onResume, and touchHeld, set by PauseOnTouchListener.
 * The loop resumes only when both flags are clear. attach always detaches first, and detach
 * restores the button's transforms and clears its touch listener.
 */
package paywall;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.iap.CtaMotion;
import app.resources.ViewIds;

/**
 * Loops the CTA pose animation (one second per cycle) on the paywall's primary button.
 *
 * Pauses while the button is held and while the host is paused.
 */

public final class CtaPulseAnimator {

    public static final int $stable = 8;

    public boolean paused;
    public boolean touchHeld;

    @Nullable
    public ValueAnimator animator;

    @Nullable
    public View target;

    public CtaPulseAnimator() { }

    /**
     * Attach to the primary CTA button. Resolves the matching subview from
     * the provided root by trying the candidate ids in order; does nothing
     * when none is found or the pose kind is None.
     *
     * The animator runs forever; [detach] must be called before the view
     * disappears.
     */
    public final void attach(@NonNull View root, @NonNull CtaMotion poseKind) {
        root.getClass();
        poseKind.getClass();

        // Detaching first cancels any earlier loop and resets its view. It also clears paused, so
        // an attach made while the host is paused starts running.
        this.detach();
        if (poseKind == CtaMotion.None) return;

        // Candidate ids are tried in this fixed order, and the first match wins.
        View button = root.findViewById(ViewIds.btnStartTrial);
        if (button == null) {
            button = root.findViewById(ViewIds.btnStartFreeTrial);
        }
        if (button == null) {
            button = root.findViewById(ViewIds.btnPrimaryCta);
        }
        if (button == null) {
            button = root.findViewById(ViewIds.btnContinue);
        }

        if (button == null) {
            return;
        }

        float density = button.getResources().getDisplayMetrics().density;

        // A linear value from 0 to 1 over 1000 ms, with repeat count -1 (ValueAnimator.INFINITE),
        // gives PoseAnimationListener one full pose cycle per second.
        ValueAnimator va = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});

        va.setDuration(1000);

        va.setRepeatCount(-1);

        va.setInterpolator(new LinearInterpolator());

        ValueAnimator.AnimatorUpdateListener listener = (ValueAnimator.AnimatorUpdateListener) (new PoseAnimationListener(poseKind, button, density));

        va.addUpdateListener(listener);

        va.start();

        View.OnTouchListener touchListener = (View.OnTouchListener) (new PauseOnTouchListener(this, va));

        // This replaces any touch listener already on the button; detach later sets it to null
        // rather than restoring the old one.
        button.setOnTouchListener(touchListener);

        // The fields are set only after the loop starts, so a missing button or a None pose leaves
        // both null.
        this.target = button;
        this.animator = va;
    }

    public final void detach() {
        ValueAnimator current = this.animator;
        if (current != null) {
            current.cancel();
        }

        this.animator = null;
        View view = this.target;
        if (view != null) {
            // Identity transforms are restored, so the button does not stay frozen mid-pose after
            // the cancel.
            view.setTranslationX(0.0F);
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
            view.setRotation(0.0F);
            view.setOnTouchListener(null);
        }

        this.target = null;
        this.touchHeld = false;
        this.paused = false;
    }

    public final void onPause() {
        this.paused = true;
        ValueAnimator current = this.animator;
        // The paused flag is set even when no animator exists, though a later attach clears it
        // again.
        if (current != null) {
            current.pause();
        }
    }

    public final void onResume() {
        this.paused = false;
        // A finger still on the button keeps the loop paused, and PauseOnTouchListener resumes it
        // on release.
        if (!this.touchHeld) {
            ValueAnimator current = this.animator;
            if (current != null) {
                current.resume();
            }
        }
    }
}
