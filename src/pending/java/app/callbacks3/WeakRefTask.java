/*
 * Defers a call on a weak reference held as given, so its referent may already be cleared when
 * run() executes; mode 0 calls d8_2.b, other modes d8_2.a.
 */
package app.callbacks3;

import com.inmobi.media.d8_2;

import java.lang.ref.WeakReference;

public final class WeakRefTask implements Runnable {

    public final int mode;

    public final WeakReference reference;

    public WeakRefTask(int i, WeakReference weakReference) {
        mode = i;
        reference = weakReference;
    }

    public final void run() {
        if (mode == 0) {
            d8_2.b(reference);
        } else {
            d8_2.a(reference);
        }
    }
}
