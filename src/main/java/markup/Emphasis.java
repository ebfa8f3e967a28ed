/*
 * Node for emphasis, with no data of its own.
 */
package markup;

public final class Emphasis extends Node2 {}
