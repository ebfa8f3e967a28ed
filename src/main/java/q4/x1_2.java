/*
 * The window insets controller (q7.y_2) for API 26-29, under its R8 name.
 */
package q4;

import android.view.Window;

public final class x1_2 extends q7.y_2 {
    public x1_2(Window window, mp.g_2 keyboardController) {
        super(window);
    }
}
