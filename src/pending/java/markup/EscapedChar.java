/*
 * Span that holds a single char in its character field.
 */
package markup;

public final class EscapedChar extends Span {
    public char character;
}
