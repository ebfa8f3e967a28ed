/*
 * Kotlin's EmptyList under the R8 name Java callers read it by: a is the shared empty list.
 */
package um;

import java.util.Collections;
import java.util.List;

public final class t_2 {
    public static final List a = Collections.emptyList();

    private t_2() {
    }
}
