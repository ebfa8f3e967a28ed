/*
 * Holds two ints but defines no equals or hashCode, so instances compare by identity.
 */
package app.actions2;

public final class IndexPair {
    public final int first;
    public final int second;

    public IndexPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
