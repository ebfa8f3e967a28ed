/*
 * Span that holds a marker char and an int index.
 */
package markup;

public final class IndexedSpan extends Span {
    public char marker;
    public int index;
}
