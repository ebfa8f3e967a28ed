/*
 * Defers one static call on an S5 chosen by mode: 0 runs S5.x, 1 runs S5.A, and any other value,
 * e.g. 2, runs S5.z.
 */
package app.callbacks3;

import com.inmobi.media.S5;

public final class S5Task implements Runnable {
    public final int mode;
    public final S5 target;

    public S5Task(S5 owner, int i) {
        this.mode = i;
        this.target = owner;
    }

    public final void run() {
        int i = this.mode;
        if (i == 0) {
            S5.x(this.target);
        } else if (i == 1) {
            S5.A(this.target);
        } else {
            S5.z(this.target);
        }
    }
}
