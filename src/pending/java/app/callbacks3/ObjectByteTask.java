/*
 * Runnable holding an Object target and a byte, dispatched by mode to yc_2.a or z0_2.a.
 */
package app.callbacks3;

import com.inmobi.media.A0;
import com.inmobi.media.yc_2;
import com.inmobi.media.z0_2;

public final class ObjectByteTask implements Runnable {

    public final int mode;

    public final Object target;

    public final byte value;

    public ObjectByteTask(Object obj, byte b, int mode1) {
        mode = mode1;
        target = obj;
        value = b;
    }

    public final void run() {
        // Mode 0 needs a yc_2 target and other modes an A0; a mismatch throws ClassCastException
        // only when run() executes, not at construction.
        if (mode == 0) {
            yc_2.a((yc_2)target, value);
        } else {
            z0_2.a((A0)target, value);
        }
    }
}
