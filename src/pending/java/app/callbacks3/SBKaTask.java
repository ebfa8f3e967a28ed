/*
 * Defers one call on an f5 with a Ka payload, both routed through s_2: mode 0 calls s_2.b and
 * every other mode calls s_2.d, each receiving owner then payload.
 */
package app.callbacks3;

import com.inmobi.media.Ka;
import com.inmobi.media.f5;
import com.inmobi.media.s_2;

public final class SBKaTask
implements Runnable {
    public final int mode;
    public final f5 target;
    public final Ka payload;

    public SBKaTask(f5 owner, Ka payload, int i) {
        this.mode = i;
        this.target = owner;
        this.payload = payload;
    }

    public final void run() {
        int i = this.mode;
        if (i == 0) {
            s_2.b(this.target, this.payload);
        } else {
            s_2.d(this.target, this.payload);
        }
    }

}
