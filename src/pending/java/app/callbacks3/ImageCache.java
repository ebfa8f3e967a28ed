/*
 * Runnable pairing a Q0 with a weak reference whose referent may be cleared by the time it runs;
 * mode 0 calls O0.b and any other mode calls O0.a.
 */
package app.callbacks3;

import com.inmobi.media.O0;
import com.inmobi.media.Q0;

import java.lang.ref.WeakReference;

public final class ImageCache
implements Runnable {
    public final int mode;
    public final Q0 target;
    public final WeakReference reference;

    public ImageCache(Q0 owner, WeakReference weakReference, int i) {
        this.mode = i;
        this.target = owner;
        this.reference = weakReference;
    }

    public final void run() {
        if (this.mode != 0) {
            O0.a(this.target, this.reference);
            return;
        }
      O0.b(this.target, this.reference);
    }
}
