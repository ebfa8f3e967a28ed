/*
 * Adapts a Handler to Executor: each task is posted to the handler's looper thread and runs later
 * there, in the order submitted.
 */
package androidx.media3.common.util;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final Handler a;

    public HandlerExecutor(Handler handler) {
        this.a = handler;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        this.a.post(runnable);
    }
}
