/*
 * Per-frame bridge from an animator's float to view transforms. Each tick asks PaywallCtaMotionKt
 * for the pose at that value and copies the pose onto target.
 */
package paywall;

import android.animation.ValueAnimator;
import android.view.View;

import app.iap.CtaMotion;
import app.iap.PaywallCtaMotionKt;
import app.iap.PaywallCtaPose;

/**
 * Render a [PaywallCtaPose] onto the CTA [View] each animator tick.
 * `paywallCtaPose(kind, t)` produces a dp translation + scale + rotation;
 * the translation is multiplied by the density before it is applied.
 */
public final class PoseAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final CtaMotion pose;
    public final View target;
    public final float translationScale;

    public PoseAnimationListener(CtaMotion pose, View target, float translationScale) {
        this.pose = pose;
        this.target = target;
        this.translationScale = translationScale;
    }

    @Override public final void onAnimationUpdate(ValueAnimator animator) {
        animator.getClass();
        // The animated value is cast to Float, so the animator must produce floats;
        // CtaPulseAnimator feeds values from 0 to 1.
        PaywallCtaPose p = PaywallCtaMotionKt.paywallCtaPose(
                this.pose,
                (Float) animator.getAnimatedValue()
        );
        // translationScale converts dp to px. For example, 4 dp at density 2.5 gives 10 px; scale
        // and rotation need no conversion.
        this.target.setTranslationX(p.getTranslationXDp() * this.translationScale);
        this.target.setScaleX(p.getScale());
        this.target.setScaleY(p.getScale());
        this.target.setRotation(p.getRotationDegrees());
    }
}
