/*
 * Defers one static call on a Ya chosen by mode: 0 runs Ya.c, 1 runs Ya.a, and any other value,
 * e.g. 2, runs Ya.b.
 */
package app.callbacks3;

import com.inmobi.media.Ya;

public final class YaTask implements Runnable {
    public final int mode;
    public final Ya target;

    public YaTask(Ya owner, int i) {
        this.mode = i;
        this.target = owner;
    }

    public final void run() {
        switch (this.mode) {
            case 0:
                Ya.c(this.target);
                return;
            case 1:
                Ya.a(this.target);
                return;
        }
       Ya.b(this.target);
    }
}
