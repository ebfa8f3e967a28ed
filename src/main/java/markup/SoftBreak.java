/*
 * Node for a soft break, with no data of its own.
 */
package markup;

public final class SoftBreak extends Node2 {}
