/*
 * AndroidX core's WindowInsetsCompat under its R8 name: a.q(type) tells whether the given system
 * bar type is visible.
 */
package q4;

import androidx.core.view.WindowInsetsCompat;

public final class v1_2 {
    public final Impl a;

    public v1_2(WindowInsetsCompat insets) {
        this.a = new Impl(insets);
    }

    public static final class Impl {
        private final WindowInsetsCompat insets;

        Impl(WindowInsetsCompat insets) {
            this.insets = insets;
        }

        public boolean q(int type) {
            return insets.isVisible(type);
        }
    }
}
