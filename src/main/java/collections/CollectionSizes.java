/*
 * app.collections.CollectionSizes (the standard library's collectionSizeOrDefault) under the
 * package name this package's Java callers import.
 */
package collections;

public final class CollectionSizes extends app.collections.CollectionSizes {
    private CollectionSizes() {
    }
}
