/*
 * Defers one call on a v8_2 with an AdMetaInfo: run() passes both captured values to v8_2.B when
 * mode is 0 and to v8_2.x for any other mode.
 */
package app.callbacks3;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.v8_2;

public final class V8AdMetaTask implements Runnable {
    public final int mode;
    public final v8_2 target;
    public final AdMetaInfo info;

    public final void run() {
        if (mode == 0) {
            v8_2.B(target, info);
        } else {
            v8_2.x(target, info);
        }
    }

    public V8AdMetaTask(v8_2 owner, AdMetaInfo adMetaInfo, int i) {
        mode = i;
        target = owner;
        info = adMetaInfo;
    }
}
