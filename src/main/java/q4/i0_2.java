/*
 * AndroidX core's ViewCompat.getRootWindowInsets under its R8 name: the view's root window insets
 * (q4.v1_2), or null when the view is not attached.
 */
package q4;

import android.view.View;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class i0_2 {
    private i0_2() {
    }

    public static v1_2 a(View view) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        return insets == null ? null : new v1_2(insets);
    }
}
