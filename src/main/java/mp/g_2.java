/*
 * AndroidX core's SoftwareKeyboardControllerCompat under its R8 name: the keyboard controller of a
 * window's decor view, handed to the window insets controllers (q4.w1_2..z1_2).
 */
package mp;

import android.view.View;

public final class g_2 {
    public final View view;

    public g_2(View view) {
        this.view = view;
    }
}
