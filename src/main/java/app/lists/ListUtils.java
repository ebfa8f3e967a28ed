/*
 * Offers a static batching helper that can be called without any implementing class.
 */
package app.lists;

import java.util.ArrayList;
import java.util.List;

public interface ListUtils {
    // Splits the list into consecutive chunks of at most 950 elements.
    static <T> ArrayList<List<T>> partition(List<T> list) {
        ArrayList arrayList = new ArrayList();
        int size = list.size();
        int i = 0;
        while (i < size) {
            // For 2000 elements the chunks cover 0-950, 950-1900 and 1900-2000. Each subList is
            // copied so the chunks do not depend on the source list, and an empty list yields an
            // empty result.
            int i2 = i + 950;
            arrayList.add(new ArrayList(list.subList(i, Math.min(size, i2))));
            i = i2;
        }
        return arrayList;
    }
}
