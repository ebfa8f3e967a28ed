/*
 * Defers one call on a P1 with a captured AdMetaInfo; run() passes both to P1.z when mode is 0 and
 * to P1.y for any other mode value.
 */
package app.callbacks3;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.P1;

public final class P1AdMetaTask
implements Runnable {
    public final int mode;
    public final P1 target;
    public final AdMetaInfo info;

    public P1AdMetaTask(P1 owner, AdMetaInfo adMetaInfo, int i) {
        this.mode = i;
        this.target = owner;
        this.info = adMetaInfo;
    }

    public final void run() {
        int i = this.mode;
        if (i == 0) {
            P1.z(this.target, this.info);
        } else {
            P1.y(this.target, this.info);
        }
    }
}
