/*
 * Wraps one annotation change as a function that is later invoked with an EditorPage and returns
 * the native result. The private constructor is reached only through the two public ones, which
 * choose the mode and store either the markup text or the vertex array in payload; invoke casts
 * payload back according to mode, so the two must stay paired.
 */
package app.actions2

import android.graphics.Color
import com.lorvivo.editor.pdf.PdfiumBridge
import java.io.Serializable

/**
 * Page action: mode 0 replaces a named polygon annotation (keeping its existing color),
 * mode 1 adds a markup annotation.
 */
class AnnotationEditAction private constructor(
    private val mode: Int,
    private val pageIndex: Int,
    private val points: FloatArray,
    private val color: Int,
    private val annotName: String,
    private val payload: Serializable,
) : (Any?) -> Any? {
    /** Markup mode. */
    constructor(pageIndex: Int, points: FloatArray, color: Int, annotName: String, text: String)
            : this(1, pageIndex, points, color, annotName, text)
    /** Poly mode: remove-then-add under the same name. */
    constructor(annotName: String, pageIndex: Int, points: FloatArray, vertices: FloatArray, color: Int)
            : this(0, pageIndex, points, color, annotName, vertices)

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val vertices = payload as FloatArray
                val pg = p1 as EditorPage
                val lib = PdfiumBridge
                val ptr = pg.pagePtr
                val old = lib.nativeAnnotFind(ptr, annotName)
                // A name that is not found returns false before the page is touched.
                if (old < 0) return false
                val info = lib.nativeAnnotInfo(ptr, old)
                // When the info array has fewer than two entries, black is used instead.
                val existingColor = if (info.size >= 2) info[1] else Color.BLACK
                // If the removal reports nothing removed, the method returns false without adding,
                // so the page keeps its original annotation.
                if (lib.nativeAnnotRemove(ptr, annotName) <= 0) return false
                // The color read from the old annotation is passed ahead of the constructor's
                // color, with line width 1.0.
                return lib.nativeAnnotAddPoly(pg.pagePtr, pageIndex, points, vertices, existingColor, color, 1.0f, annotName)
            }
            else -> {
                val text = payload as String
                val pg = p1 as EditorPage
                return PdfiumBridge.nativeAnnotAddMarkup(pg.pagePtr, pageIndex, points, color, text, annotName)
            }
        }
    }
}
