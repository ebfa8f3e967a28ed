/*
 * The Kotlin empty list under the name its Java callers import (EMPTY).
 */
package um;

import java.util.Collections;
import java.util.List;

public final class EmptyListHolder {
    public static final List EMPTY = Collections.emptyList();

    private EmptyListHolder() {
    }
}
