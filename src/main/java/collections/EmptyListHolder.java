/*
 * The Kotlin empty list under the name its Java callers import (the standard library's EmptyList
 * singleton: INSTANCE, also read as EMPTY / EMPTY_LIST / empty).
 */
package collections;

import java.util.Collections;
import java.util.List;

public final class EmptyListHolder {
    public static final List INSTANCE = Collections.emptyList();
    public static final List EMPTY = INSTANCE;
    public static final List EMPTY_LIST = INSTANCE;
    public static final List empty = INSTANCE;

    private EmptyListHolder() {
    }
}
