/*
 * Defers one no-argument static call on an Mc: mode 0 runs Mc.b, 1 runs Mc.a, and any other value,
 * e.g. 2, runs Mc.c.
 */
package app.callbacks3;

import com.inmobi.media.Mc;

public final class McTask implements Runnable {

    public final int mode;

    public final Mc target;

    public McTask(Mc owner, int mode1) {
        mode = mode1;
        target = owner;

    }

    @Override
    public void run() {
        if (mode == 0) {
            Mc.b(target);
        } else if (mode == 1) {
            Mc.a(target);
        } else {
            Mc.c(target);
        }
    }



}
