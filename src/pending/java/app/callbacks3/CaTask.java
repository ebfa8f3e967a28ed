/*
 * Runnable that defers a single static call on a Ca: Ca.b when mode is 0, Ca.a for any other mode.
 */
package app.callbacks3;

import com.inmobi.media.Ca;

public final class CaTask implements Runnable {
    public final int mode;
    public final Ca target;

    public CaTask(Ca owner, int i) {
        this.mode = i;
        this.target = owner;
    }

    public final void run() {
        if (this.mode == 0) {
            Ca.b(this.target);
        } else {
            Ca.a(this.target);
        }
    }
}
