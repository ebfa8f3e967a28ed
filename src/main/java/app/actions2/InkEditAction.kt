/*
 * Rewrites an ink annotation in place. It finds the annotation by id, reads its color and strokes,
 * maps every point through transform, then removes the old annotation and adds a new one with the
 * same id and the given stroke width. Returns false if the id is not found, there are no strokes,
 * or removal reports nothing removed.
 */
package app.actions2

import com.lorvivo.editor.pdf.PdfiumBridge

class InkEditAction(
    val annotationId: String,
    val transform: (Float, Float) -> Pair<Float, Float>,
    val strokeWidth: Float
) : (LoadedPage) -> Boolean {
    // Re-creates the ink annotation with every point passed through the transform.
    public override operator fun invoke(e: LoadedPage): Boolean {
        val page = e.handle
        val index = PdfiumBridge.nativeAnnotFind(page, annotationId)
        var result = false
        if (index >= 0) {
            val info = PdfiumBridge.nativeAnnotInfo(page, index)
            // Opaque black when no color is reported.
            val color = if (info.size >= 2) info[1] else -16777216
            val strokes = PdfiumBridge.readInk(page, index)
            if (strokes.isNotEmpty()) {
                val size = strokes.size
                // Points are passed flattened as x, y pairs, and pointCounts marks where each
                // stroke ends. For example, strokes of 6 and 4 floats give counts 3 and 2 and a
                // 10-float array.
                val pointCounts = IntArray(size)
                for (i in 0 until size) {
                    pointCounts[i] = strokes[i].size / 2
                }
                var totalPoints = 0
                for (i in 0 until size) {
                    totalPoints += pointCounts[i]
                }
                val points = FloatArray(totalPoints * 2)
                var pos = 0
                for (stroke in strokes) {
                    var i = 0
                    // An odd trailing float is skipped, consistent with size / 2 in the counts.
                    while (i + 1 < stroke.size) {
                        val (x, y) = transform(stroke[i], stroke[i + 1])
                        points[pos] = x
                        points[pos + 1] = y
                        pos += 2
                        i += 2
                    }
                }
                if (PdfiumBridge.nativeAnnotRemove(page, annotationId) > 0) {
                    result = PdfiumBridge.nativeAnnotAddInk(e.handle, points, pointCounts, color, strokeWidth, annotationId, "")
                }
            }
        }
        return result
    }
}
