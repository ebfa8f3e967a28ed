/*
 * Block that holds a heading level as an int.
 */
package markup;

public final class HeadingBlock extends BlockNode {
    public int level;
}
