/*
 * The standard library's collectionSizeOrDefault under the names its Java callers use: a
 * collection's size, or the default for any other iterable (an initial capacity).
 */
package app.collections;

import java.util.Collection;

public class CollectionSizes {
    protected CollectionSizes() {
    }

    public static int collectionSizeOrDefault(Iterable<?> items, int defaultSize) {
        return items instanceof Collection ? ((Collection<?>) items).size() : defaultSize;
    }

    public static int sizeOrDefault(Iterable<?> items, int defaultSize) {
        return collectionSizeOrDefault(items, defaultSize);
    }

    public static int capacityFor(Iterable<?> items, int defaultSize) {
        return collectionSizeOrDefault(items, defaultSize);
    }
}
