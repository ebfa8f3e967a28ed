/*
 * One paragraph of grouped page text: its lines, its PDF bounds and its index in the grouping.
 */
package layout

import pdf.annotation.TextLine

class TextParagraph(val lines: List<TextLine>, val bounds: FloatArray, val index: Int)
