/*
 * A Runnable that stores a type code, an owner object and an argument object, and on run
 * dispatches on the code to one static callback. Code 0 and code 2 pass a Context to
 * NetworkTypeObserver helpers, code 1 passes a state updater to BackgroundThreadStateHandler, and
 * any other code calls Util.b with a future.
 */
package androidx.media3.common.util;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.e1_2;

public final class g_2 implements Runnable {
    public final Object c;
    public final Object b;
    public final int a;

    /**
     * Fields are stored uncast, so an owner or argument of the wrong type fails only when run
     * executes, with ClassCastException.
     */
    public g_2(int type, Object owner, Object argument) {
        this.a = type;
        this.b = owner;
        this.c = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                NetworkTypeObserver.Receiver.a((NetworkTypeObserver.Receiver) this.b, (Context) this.c);
                return;
            case 1:
                BackgroundThreadStateHandler.a((BackgroundThreadStateHandler) this.b, (uf.StateUpdater) this.c);
                return;
            case 2:
                NetworkTypeObserver.a((NetworkTypeObserver) this.b, (Context) this.c);
                return;
            // Any code other than 0, 1 or 2 casts b to e1_2 and c to ListenableFuture.
            default:
                Util.b((e1_2) this.b, (ListenableFuture) this.c);
                return;
        }
    }
}
