/*
 * Defers one call on an X5 with two captured strings, passed on in constructor order; mode selects
 * among four X5 methods taking (X5, String, String).
 */
package app.callbacks3;

import com.inmobi.media.X5;

public final class XStringPairTask
implements Runnable {

    public final int mode;

    public final X5 target;

    public final String first;

    public final String second;

    public XStringPairTask(X5 owner, String firstText, String secondText, int i) {
        mode = i;
        target = owner;
        first = firstText;
        second = secondText;
    }

    @Override
    public void run() {
        // Mode 0 calls b, 1 calls a, 2 calls c, and anything else, such as 3 or -1, calls d.
        switch (mode) {
            case 0: {
                X5.b(target, first, second);
                break;
            }
            case 1: {
                X5.a(target, first, second);
                break;
            }
            case 2: {
                X5.c(target, first, second);
                break;
            }
            default: {
                X5.d(target, first, second);
            }
        }
    }
}
