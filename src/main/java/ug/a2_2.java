/*
 * Kotlin's setOf(element) under the R8 name its Java callers use (StatusRepository's one-key
 * entitlement set): an immutable set holding just that element.
 */
package ug;

import java.util.Collections;
import java.util.Set;

public final class a2_2 {
    private a2_2() {
    }

    public static Set C(Object element) {
        return Collections.singleton(element);
    }
}
