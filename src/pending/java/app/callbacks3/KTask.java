/*
 * Defers one no-argument static call on a K1, chosen by the mode fixed in the constructor.
 */
package app.callbacks3;

import com.inmobi.media.K1;

public final class KTask implements Runnable {
    public final int mode;
    public final K1 target;

    public KTask(K1 owner, int i) {
        this.mode = i;
        this.target = owner;
    }

    public final void run() {
        switch (this.mode) {
            case 0:
                K1.c(this.target);
                return;
            case 1:
                K1.d(this.target);
                return;
            case 2:
                K1.f(this.target);
                return;
            case 3:
                K1.e(this.target);
                return;
        }
        // Any mode outside 0 to 3, e.g. 4, ends here; note that 2 maps to f and 3 to e.
        K1.g(this.target);
    }
}
