package app.language;

import android.animation.Animator;

import pdf.documentreader.pdfreader.documentviewer.language.PulsatorLayout;

/**
 * Tracks whether a PulsatorLayout's animation is running by setting its isStarted flag. The flag
 * becomes true on start and false on end or cancel, and is left unchanged on repeat.
 */
public final class PulseAnimatorListener implements Animator.AnimatorListener {
    public final PulsatorLayout pulsator;

    public PulseAnimatorListener(PulsatorLayout pulsatorLayout) {
        this.pulsator = pulsatorLayout;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // A cancel clears the flag as well, so a cancelled animation is not reported as still
        // started.
        this.pulsator.isStarted = false;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.pulsator.isStarted = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.pulsator.isStarted = true;
    }
}
