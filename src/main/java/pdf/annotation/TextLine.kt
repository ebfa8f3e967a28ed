/*
 * One line of grouped page text: first character index and count, the real character indices,
 * the segment texts, the PDF bounds and the font name.
 */
package pdf.annotation

class TextLine(
    val start: Int,
    val count: Int,
    val realIndices: IntArray,
    val segTexts: List<String>,
    val bounds: FloatArray,
    val fontName: String,
)
