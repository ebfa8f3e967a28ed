/*
 * AndroidX core's WindowInsetsControllerCompat under its R8 name, over the real controller of the
 * window: h0 hides the given system bar types, y0 shows them, x0 sets and d0 reads the bars'
 * behaviour. q4.w1_2 / x1_2 / y1_2 / z1_2 are its per-API-level forms.
 */
package q7;

import android.view.Window;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public abstract class y_2 {
    private final WindowInsetsControllerCompat controller;

    protected y_2(Window window) {
        this.controller = WindowCompat.getInsetsController(window, window.getDecorView());
    }

    public void h0(int types) {
        controller.hide(types);
    }

    public void y0(int types) {
        controller.show(types);
    }

    public void x0(int behavior) {
        controller.setSystemBarsBehavior(behavior);
    }

    public int d0() {
        return controller.getSystemBarsBehavior();
    }
}
