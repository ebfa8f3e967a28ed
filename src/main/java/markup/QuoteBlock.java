/*
 * Block node for quoted content, with no data of its own.
 */
package markup;

public final class QuoteBlock extends BlockNode {}
