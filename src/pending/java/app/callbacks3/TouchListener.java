/*
 * Touch listener whose onTouch result is whatever the chosen Q3 method returns, so that method
 * decides whether the event is consumed.
 */
package app.callbacks3;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.Q3;

public final class TouchListener
implements View.OnTouchListener {
    public final int mode;
    public final Q3 target;

    public TouchListener(Q3 owner, int i) {
        this.mode = i;
        this.target = owner;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.mode;
        // Mode 0 uses a, 1 uses c, 2 uses b, and any other value, e.g. 3, uses d.
        if (i == 0) {
            return Q3.a(this.target, view, motionEvent);
        }
        if (i == 1) {
            return Q3.c(this.target, view, motionEvent);
        }
        if (i != 2) {
            return Q3.d(this.target, view, motionEvent);
        }
        return Q3.b(this.target, view, motionEvent);
    }
}
