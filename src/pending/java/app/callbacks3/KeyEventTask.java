/*
 * Defers one n0_2.a call with a time, flag and La listener; the callback is typed
 * KeyEvent.Callback because Activity and View both implement it.
 */
package app.callbacks3;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.inmobi.media.La;
import com.inmobi.media.n0_2;

public final class KeyEventTask
implements Runnable {

    public final int mode;
    public final n0_2 target;
    public final KeyEvent.Callback callback;
    public final long time;
    public final boolean flag;
    public final La listener;

    public KeyEventTask(n0_2 owner, KeyEvent.Callback callback1, long timeValue, boolean flag1, La listener1, int i) {
        mode = i;
        target = owner;
        callback = callback1;
        time = timeValue;
        flag = flag1;
        listener = listener1;
    }

    public final void run() {
        if (mode == 0) {
            // The cast selects the n0_2.a overload; mode 0 needs an Activity, other modes a View,
            // and a mismatch throws ClassCastException.
            n0_2.a(target, (Activity)callback, time, flag, listener);
        } else {
            n0_2.a(target, (View)callback, time, flag, listener);
        }
    }
}
