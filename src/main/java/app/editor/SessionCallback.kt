/*
 * Receives the open text edit's geometry from the session on the main thread; kind says what it
 * is: 0 the caret column [x, top, bottom], 1 the composing anchor (same layout), 2 the editing
 * bounds, 3 the selection rects (four PDF-point values per rect). A result for an edit that is no
 * longer the active one is dropped.
 */
package app.editor

import android.graphics.RectF
import com.lorvivo.editor.sdk.PdfEditorView

class SessionCallback(val view: PdfEditorView, val edit: ObjectIndexHolder, val kind: Int) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        if (view.activeEdit !== edit) return
        val values = result as? FloatArray
        val pageView = view.pageView
        when (kind) {
            0 -> if (values != null) view.showCaret(values) else pageView.hideCaret()
            1 -> if (values != null) {
                view.composingAnchor = values
                view.drawComposingPreview()
            }
            2 -> pageView.setEditingBounds(values)
            else -> {
                val rects = ArrayList<RectF>()
                var i = 0
                while (values != null && i + 3 < values.size) {
                    rects.add(pageView.blockRect(pageView.selectedPage, values.copyOfRange(i, i + 4)))
                    i += 4
                }
                pageView.setSelectionRects(rects)
            }
        }
    }
}
