/*
 * Receives the result of a text-selection query and drops it unless it belongs to the latest
 * request. It stores the rectangles, quads and text on the controller, redraws, refreshes the
 * overlay, notifies the listener and finally runs onComplete.
 */
package pdf.annotation


internal class SelectionCallback(
    val selectionId: Int,
    val state: TextSelectionController,
    val pageIndex: Int,
    startChar: Int,
    endChar: Int,
    val onComplete: (() -> Unit)?
) : (List<FloatArray>, FloatArray, String) -> Unit {
    override fun invoke(rects: List<FloatArray>, quads: FloatArray, text: String) {
        val s = state
        // Ignore results of a superseded selection request.
        if (selectionId != s.requestId) return
        // The state is stored before invalidate so that the redraw uses the new rectangles.
        s.rects = rects
        s.quadsPt = quads
        s.text = text
        s.pageView.invalidate()
        // Re-show the bar only when no handle is being dragged and no drag is in progress.
        if (s.dragHandle < 0 && !s.isDragging) s.showActionBar()
        s.sink.editorView.refreshAnnotationOverlay()

        s.sink.editorView.listener?.onTextSelectionChanged(pageIndex, text, quads)
        onComplete?.invoke()
    }
}
