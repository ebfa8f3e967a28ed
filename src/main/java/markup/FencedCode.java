/*
 * Block node for fenced code, with no data of its own.
 */
package markup;

public final class FencedCode extends BlockNode {}
