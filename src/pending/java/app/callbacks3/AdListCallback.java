/*
 * Adapts the c0_2 callback d(result, list) to wa_2: the captured owner and ra_2 function are
 * passed along with the result and list, to wa_2.a for mode 0 and wa_2.b otherwise.
 */
package app.callbacks3;

import app.billing2.c0_2;

import com.inmobi.media.ra_2;
import com.inmobi.media.wa_2;

import java.util.List;

public final class AdListCallback
implements c0_2 {

    public final int mode;

    public final wa_2 target;

    public final kotlin.jvm.functions.Function1 source;

    public AdListCallback(wa_2 owner, ra_2 function, int mode1) {
        mode = mode1;
        target = owner;
        source = function;
    }

    @Override
    public void d(cb.n result, List list) {
        int i = mode;
        if (i == 0) {
            wa_2.a(target, source, result, list);
        } else {
            wa_2.b(target, source, result, list);
        }
    }
}
