/*
 * Defers one static call on a Q0 with a Ya argument; run() uses Q0.b when mode is 0 and Q0.c for
 * every other mode.
 */
package app.callbacks3;

import com.inmobi.media.Q0;
import com.inmobi.media.Ya;

public final class QYaTask
implements Runnable {
    public final int mode;
    public final Q0 target;
    public final Ya payload;

    public QYaTask(Q0 owner, Ya payload, int i) {
        this.mode = i;
        this.target = owner;
        this.payload = payload;
    }

    public final void run() {
        int i = this.mode;
        if (i == 0) {
            Q0.b(this.target, this.payload);
        } else {
            Q0.c(this.target, this.payload);
        }
    }

}
