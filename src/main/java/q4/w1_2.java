/*
 * The window insets controller (q7.y_2) for below API 26, under its R8 name.
 */
package q4;

import android.view.Window;

public final class w1_2 extends q7.y_2 {
    public w1_2(Window window, mp.g_2 keyboardController) {
        super(window);
    }
}
