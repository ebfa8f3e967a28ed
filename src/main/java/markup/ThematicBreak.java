/*
 * Block node for a thematic break, with no data of its own.
 */
package markup;

public final class ThematicBreak extends BlockNode {}
