/*
 * Task that runs one of two actions chosen by kind, and runOnce returns -1 in both cases. The
 * constructor passes the task name and true to BaseTask.
 */
package app.tasks2;

import kotlin.jvm.functions.Function0;

import java.io.IOException;

import je.s_2;

public final class BackgroundTask extends BaseTask {
    public final int kind;
    public final Object idlingCallback;

    public BackgroundTask(String str, int i, Object obj) {
        super(str, true);
        this.kind = i;
        this.idlingCallback = obj;
    }

    @Override
    public final long runOnce() {
        int i = this.kind;
        Object obj = this.idlingCallback;
        switch (i) {
            case 0:
                ((Function0) obj).invoke();
                return -1L;
            default:
                s_2 this$0 = (s_2) obj;
                try {
                    // An IOException from this call goes to this$0.c instead of escaping runOnce,
                    // so the task still returns -1.
                    this$0.y.h(2, 0, false);
                } catch (IOException e) {
                    this$0.c(e);
                }
                return -1L;
        }
    }
}
