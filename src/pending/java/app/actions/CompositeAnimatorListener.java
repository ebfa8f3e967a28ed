/*
 * Animator update listener whose integer type, fixed at construction, selects one of four
 * reactions to each frame. Target and payload are cast according to type, so a caller must pair
 * them correctly or a ClassCastException follows on the first frame. Type 0 animates a switch
 * track colour, type 1 conditionally repaints a drawable, type 2 pushes a float to app bar
 * background drawables, and any other type invalidates the parent of a bound view.
 */
package app.actions;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.calnotec.inapp.sdk.ui.components.CustomSwitchView;

import app.delegate.DelegateHolder;
import serial.SwitchBinding;

import java.util.Iterator;

/**
 * Animation update listener that dispatches on its type.
 */
public final class CompositeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int type;
    public final Object target;
    public final Object payload;

    public CompositeAnimatorListener(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.type) {
            case 0:
                GradientDrawable gradientDrawable = (GradientDrawable) this.target;
                CustomSwitchView customSwitchView = (CustomSwitchView) this.payload;
                int i = CustomSwitchView.$stable;
                valueAnimator.getClass();
                Object animatedValue = valueAnimator.getAnimatedValue();
                animatedValue.getClass();
                // The animator must produce Integer values; writing currentTrackColor alongside
                // the drawable keeps the switch's stored colour in step with what is drawn.
                int intValue = ((Integer) animatedValue).intValue();
                gradientDrawable.setColor(intValue);
                customSwitchView.currentTrackColor = intValue;
                return;
            case 1:
                Drawable targetDrawable = (cf.n) this.target;
                cf.l_2 state = (cf.l_2) this.payload;
                targetDrawable.getClass();
                // Repaints only when all three checks pass: state.a(true) returns true, state.m is
                // nonzero and the drawable is visible; otherwise the frame is skipped.
                if (state.a(true) && state.m != 0 && targetDrawable.isVisible()) {
                    targetDrawable.invalidateSelf();
                    return;
                }
                return;
            case 2:
                AppBarLayout appBarLayout = (AppBarLayout) this.target;
                hf.i_2 backgroundDrawable = (hf.i_2) this.payload;
                int i2 = AppBarLayout.B;
                Object animatedValue2 = valueAnimator.getAnimatedValue();
                // Here the animator must produce Float values; the same value goes to the payload
                // drawable and, if it is an hf.i_2, to the app bar's own drawable x.
                float floatValue = ((Float) animatedValue2).floatValue();
                backgroundDrawable.r(floatValue);
                Drawable drawable = appBarLayout.x;
                if (drawable instanceof hf.i_2) {
                    ((hf.i_2) drawable).r(floatValue);
                }
                Iterator it = appBarLayout.r.iterator();
                if (!it.hasNext()) {
                    Iterator it2 = appBarLayout.s.iterator();
                    if (!it2.hasNext()) {
                        return;
                    }
                    throw k7.a_2.j(it2);
                }
                throw k7.a_2.j(it);
            default:
                ((View) ((SwitchBinding) ((DelegateHolder) this.target).target).e.getParent()).invalidate();
                return;
        }
    }
}
