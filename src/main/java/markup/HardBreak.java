/*
 * Node for a hard break, with no data of its own.
 */
package markup;

public final class HardBreak extends Node2 {}
