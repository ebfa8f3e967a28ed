/*
 * Defers one static call on an X5 chosen by mode: 0 gives X5.a, 1 gives X5.b, and any other value,
 * e.g. 2, gives X5.c.
 */
package app.callbacks3;

import com.inmobi.media.X5;

public final class XTask
implements Runnable {
    public final int mode;
    public final X5 target;

    public XTask(X5 owner, int i) {
        this.mode = i;
        this.target = owner;
    }

    public final void run() {
        switch (this.mode) {
            case 0:
                X5.a(this.target);
                return;
            case 1:
                X5.b(this.target);
                return;
        }
        X5.c(this.target);
    }
}
