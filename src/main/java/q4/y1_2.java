/*
 * The window insets controller (q7.y_2) for API 30-34, under its R8 name.
 */
package q4;

import android.view.Window;

public final class y1_2 extends q7.y_2 {
    public y1_2(Window window, mp.g_2 keyboardController) {
        super(window);
    }
}
