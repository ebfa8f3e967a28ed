/*
 * Defers one call on a C1 with an AdMetaInfo; run() hands both captured values to C1.b when mode
 * is 0, otherwise to C1.a, so the choice is fixed at construction.
 */
package app.callbacks3;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.C1;

public final class C1AdMetaTask implements Runnable {
    public final int mode;
    public final C1 target;
    public final AdMetaInfo info;

    public final void run() {
        if (mode == 0) {
            C1.b(target, info);
        } else {
            C1.a(target, info);
        }
    }

    public C1AdMetaTask(C1 owner, AdMetaInfo adMetaInfo, int i) {
        mode = i;
        target = owner;
        info = adMetaInfo;
    }
}
