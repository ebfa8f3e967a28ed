/*
 * Defers one call on an X5 with a captured string: run() uses X5.a when mode is 0 and X5.b for
 * every other mode.
 */
package app.callbacks3;

import com.inmobi.media.X5;

public final class XStringTask
implements Runnable {

    public final int mode;
    public final X5 target;
    public final String text;

    public XStringTask(X5 owner, String s, int i) {
        mode = i;
        target = owner;
        text = s;
    }

    public final void run() {
        if (mode == 0) {
            X5.a(target, text);
        } else {
            X5.b(target, text);
        }
    }
}
