/*
 * Block node for plain content, with no data of its own.
 */
package markup;

public final class PlainBlock extends BlockNode {}
