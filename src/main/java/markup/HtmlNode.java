/*
 * Node for HTML content, with no data of its own.
 */
package markup;

public final class HtmlNode extends Node2 {}
