/*
 * Defers one u2_2 call with a string, a boolean, an f5 target and an X1 payload, passed on in that
 * order; mode 0 calls u2_2.a and other modes call u2_2.b.
 */
package app.callbacks3;

import com.inmobi.media.X1;
import com.inmobi.media.f5;
import com.inmobi.media.u2_2;

public final class F5StringTask implements Runnable {
    public final int mode;
    public final String text;
    public final boolean flag;
    public final f5 target;
    public final X1 payload;

    public F5StringTask(String str, boolean modal, f5 target, X1 payload, int idx) {
        this.mode = idx;
        this.text = str;
        this.flag = modal;
        this.target = target;
        this.payload = payload;
    }

    public final void run() {
        if (mode == 0) {
            u2_2.a(text, flag, target, payload);
        } else {
            u2_2.b(text, flag, target, payload);
        }
    }
}
