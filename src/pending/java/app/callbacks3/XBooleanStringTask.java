/*
 * Defers one call on an X5 with a captured boolean and string; run() passes them to X5.b when mode
 * is 0 and to X5.a otherwise.
 */
package app.callbacks3;

import com.inmobi.media.X5;

public final class XBooleanStringTask implements Runnable {

    public final int mode;

    public final X5 target;

    public final boolean flag;

    public final String text;

    public XBooleanStringTask(X5 owner, boolean flag1, String s, int i) {
        mode = i;
        target = owner;
        flag = flag1;
        text = s;
    }

    public final void run() {
        if (mode == 0) {
            X5.b(target, flag, text);
        } else {
            X5.a(target, flag, text);
        }
    }
}
