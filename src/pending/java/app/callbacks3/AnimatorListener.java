/*
 * ValueAnimator update listener called on each animation frame; it passes the captured I7 and view
 * together with the animator to Z0.a for mode 0 and to Z0.b for any other mode.
 */
package app.callbacks3;

import android.animation.ValueAnimator;
import android.view.View;

import com.inmobi.media.I7;
import com.inmobi.media.Z0;

public final class AnimatorListener
implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;

    public final I7 target;

    public final View view;

    public AnimatorListener(I7 owner, View view1, int mode1) {
        mode = mode1;
        target = owner;
        view = view1;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (mode == 0) {
            Z0.a(target, view, valueAnimator);
        } else {
            Z0.b(target, view, valueAnimator);
        }
    }
}
