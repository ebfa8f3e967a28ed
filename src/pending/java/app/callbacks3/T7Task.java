/*
 * Defers one static call on a t7_2 chosen by mode: 0 runs t7_2.a, 1 runs t7_2.d, and any other
 * value, e.g. 2, runs t7_2.b.
 */
package app.callbacks3;

import com.inmobi.media.t7_2;

public final class T7Task implements Runnable {
    public final int mode;
    public final t7_2 target;

    public T7Task(t7_2 owner, int i) {
        this.mode = i;
        this.target = owner;
    }

    public final void run() {
        int i = this.mode;
        if (i == 0) {
            t7_2.a(this.target);
        } else if (i == 1) {
            t7_2.d(this.target);
        } else {
            t7_2.b(this.target);
        }
    }

}
