/*
 * Runnable on a Q0 whose mode picks the static call: 0 gives J0.a and 1 gives J0.b, while every
 * other value falls through to Q0.d.
 */
package app.callbacks3;

import com.inmobi.media.J0;
import com.inmobi.media.Q0;

public final class QTask
implements Runnable {
    public final int mode;
    public final Q0 target;

    public QTask(Q0 owner, int i) {
        this.mode = i;
        this.target = owner;
    }

    public final void run() {
        switch (this.mode) {
            case 0:
                J0.a(this.target);
                return;
            case 1:
                J0.b(this.target);
                return;
        }
      Q0.d(this.target);
    }
}
