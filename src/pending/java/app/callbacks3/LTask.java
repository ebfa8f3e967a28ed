/*
 * Defers a single static call on an L8: L8.b when mode is 0 and L8.a for any other mode value.
 */
package app.callbacks3;

import com.inmobi.media.L8;

public final class LTask implements Runnable {
    public final int mode;
    public final L8 target;

    public LTask(L8 owner, int i) {
        this.mode = i;
        this.target = owner;
    }

    public final void run() {
        int i = this.mode;
        if (i == 0) {
            L8.b(this.target);
        } else {
            L8.a(this.target);
        }
    }
}
