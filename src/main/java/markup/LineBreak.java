/*
 * Node for a line break, with no data of its own.
 */
package markup;

public final class LineBreak extends Node2 {}
