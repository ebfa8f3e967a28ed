/*
 * Defers one call on an Mc with the given Map, held by reference as passed; mode 0 calls Mc.a and
 * any other mode calls Mc.b.
 */
package app.callbacks3;

import com.inmobi.media.Mc;

import java.util.Map;

public final class McMapTask implements Runnable {

    public final int mode;

    public final Mc target;

    public final Map map;

    public McMapTask(Mc owner, Map map1, int mode1) {
        mode = mode1;
        target = owner;
        map = map1;
    }

    public final void run() {
        if (mode == 0) {
            Mc.a(target, map);
        } else {
            Mc.b(target, map);
        }
    }
}
