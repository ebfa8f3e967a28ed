/*
 * Node that holds a text string.
 */
package markup;

public final class TextNode extends Node2 {
    public String text;
}
