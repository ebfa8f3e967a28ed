/*
 * Block node for a table, with no data of its own.
 */
package markup;

public final class TableBlock extends BlockNode {}
