/*
 * The Kotlin empty set under its R8 name (a), as its Java callers read it.
 */
package um;

import java.util.Collections;
import java.util.Set;

public final class v_2 {
    public static final Set a = Collections.emptySet();

    private v_2() {
    }
}
