/*
 * Defers one no-argument static call on a v8_2: mode 0 runs v8_2.z, 1 runs v8_2.C, and any other
 * value, e.g. 2, runs v8_2.y.
 */
package app.callbacks3;

import com.inmobi.media.v8_2;

public final class V8Task implements Runnable {
    public final int mode;
    public final v8_2 target;

    public V8Task(v8_2 owner, int i) {
        this.mode = i;
        this.target = owner;
    }

    public final void run() {
        int i = this.mode;
        if (i == 0) {
            v8_2.z(this.target);
        } else if (i == 1) {
           v8_2.C(this.target);
        } else {
           v8_2.y(this.target);
        }
    }

}
