/*
 * Defers one static call on a g6_2 chosen by the constructor's mode: g6_2.b for 0, g6_2.a for
 * every other value.
 */
package app.callbacks3;

import com.inmobi.media.g6_2;

public final class G6Task implements Runnable {
    public final int mode;
    public final g6_2 target;

    public G6Task(g6_2 owner, int i) {
        this.mode = i;
        this.target = owner;
    }

    public final void run() {
        int i = this.mode;
        if (i == 0) {
            g6_2.b(this.target);
        } else {
            g6_2.a(this.target);
        }
    }
}
