/*
 * Internal record that ties a start and end index to real indices, segment rectangles, quads in
 * points and a font name.
 */
package pdf.annotation

import android.graphics.RectF

internal class IndexMap(
    val startIndex: Int,
    val endIndex: Int,
    val realIndices: IntArray,
    val segments: List<RectF>,
    val quadsPt: FloatArray,
    val fontName: String
)
