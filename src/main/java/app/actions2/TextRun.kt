/*
 * Holds one span of text with its index range and direction flags.
 */
package app.actions2

class TextRun(val text: String, val startIndex: Int, val endIndex: Int, val isRtl: Boolean, val isVertical: Boolean)
