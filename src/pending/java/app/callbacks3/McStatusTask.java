/*
 * Defers one call on an Mc with an InMobiAdRequestStatus captured at construction; run() passes
 * both to Mc.a when mode is 0 and to Mc.b for any other mode.
 */
package app.callbacks3;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.Mc;

public final class McStatusTask implements Runnable {

    public final int mode;

    public final Mc target;

    public final InMobiAdRequestStatus status;

    public McStatusTask(Mc owner, InMobiAdRequestStatus inMobiAdRequestStatus, int mode1) {
        mode = mode1;
        target = owner;
        status = inMobiAdRequestStatus;
    }

    public final void run() {
        if (mode == 0) {
            Mc.a(target, status);
        } else {
            Mc.b(target, status);
        }
    }
}
