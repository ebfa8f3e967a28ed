/*
 * Collection helpers of the Kotlin standard library under the name their Java callers import:
 * getOrNull, plus (a new list of both), take (the first n), joinToString (null prefix/postfix mean
 * none; mask is the defaulted-parameter mask of the original call).
 */
package um;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ListUtils {
    private ListUtils() {
    }

    public static Object getOrNull(int index, List<?> list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static List plus(Collection<?> first, Iterable<?> second) {
        ArrayList<Object> result = new ArrayList<>(first);
        for (Object item : second) {
            result.add(item);
        }
        return result;
    }

    public static List take(Iterable<?> items, int count) {
        return CollectionsKt.take(items, count);
    }

    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix,
                                      Function1 transform, int mask) {
        return CollectionsKt.joinToString(items, separator, prefix != null ? prefix : "", postfix != null ? postfix : "", -1, "...", transform);
    }
}
