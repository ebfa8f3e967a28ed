/*
 * AndroidX core's ViewCompat static state under its R8 name: a, the per-view map it keeps.
 */
package q4;

import java.util.WeakHashMap;

public final class q0_2 {
    public static final WeakHashMap a = new WeakHashMap();

    private q0_2() {
    }
}
