/*
 * Defers one call on an S5 with a captured AdMetaInfo; run() passes both to S5.y when mode is 0
 * and to S5.B for any other mode value.
 */
package app.callbacks3;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.S5;

public final class S5AdMetaTask
implements Runnable {
    public final int mode;
    public final S5 target;
    public final AdMetaInfo info;

    public S5AdMetaTask(S5 owner, AdMetaInfo adMetaInfo, int i) {
        this.mode = i;
        this.target = owner;
        this.info = adMetaInfo;
    }

    public final void run() {
        int i = this.mode;
        if (i == 0) {
            S5.y(this.target, this.info);
        } else {
            S5.B(this.target, this.info);
        }
    }

}
