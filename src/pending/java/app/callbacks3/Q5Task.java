/*
 * Defers one no-argument static call on a Q5, selected by the mode given to the constructor.
 */
package app.callbacks3;

import com.inmobi.media.Q5;

public final class Q5Task implements Runnable {
    public final int mode;
    public final Q5 target;

    public Q5Task(Q5 owner, int i) {
        this.mode = i;
        this.target = owner;
    }

    public final void run() {
        switch (this.mode) {
            case 0:
                Q5.b(this.target);
                return;
            case 1:
                Q5.e(this.target);
                return;
            case 2:
                Q5.c(this.target);
                return;
        }
      // Any mode outside 0 to 2 ends here; note that 1 maps to e and 2 to c.
      Q5.d(this.target);
    }
}
