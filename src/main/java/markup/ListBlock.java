/*
 * Block that holds list settings: number, marker, bullet char and indent.
 */
package markup;

public final class ListBlock extends BlockNode {
    public int number;
    public String marker;
    public char bullet;
    public int indent;
}
