/*
 * Defers one call taking an in.c_2 callback and a wa_2 owner, always in that argument order: mode
 * 0 goes to qa_2.a, 1 to wa_2.a, and anything else to wa_2.b.
 */
package app.callbacks3;

import com.inmobi.media.qa_2;
import com.inmobi.media.wa_2;

public final class QaWaTask
implements Runnable {
    public final int mode;
    public final kotlin.jvm.functions.Function1 target;
    public final wa_2 source;

    public QaWaTask(kotlin.jvm.functions.Function1 callback, wa_2 owner, int i) {
        this.mode = i;
        this.target = callback;
        this.source = owner;
    }

    public final void run() {
        int i = this.mode;
        if (i == 0) {
            qa_2.a(this.target, this.source);
        } else if (i == 1) {
            wa_2.a(this.target, this.source);
        } else {
            wa_2.b(this.target, this.source);
        }
    }
}
