/*
 * Converts a finished text selection into a markup annotation when a markup tool is armed or
 * selected. It resolves the tool, checks the quad shape and subtype availability, and dispatches a
 * Markup through the layer's AnnotationDispatcher. On success it clears the selection. Any refusal
 * or thrown exception falls back to refreshing the annotation overlay.
 */
package com.lorvivo.editor.sdk

import android.util.Log
import pdf.annotation.Markup
import pdf.annotation.MarkupStyle
import com.lorvivo.editor.sdk.PdfEditorView.Companion.toSubtypeCode as subtypeOf

/**
 * Turns a completed text selection into a markup annotation over the
 * selected quads.
 */
internal class TextAnnotationLayer(val editorView: PdfEditorView) {

    /**
     * A text selection was completed on [pageIndex] with [quadsPt] (8 floats
     * per quad). When a markup tool is active and its subtype is available, a
     * markup annotation is dispatched over the quads and the selection is
     * cleared; otherwise the annotation overlay is refreshed.
     */
    fun addQuadAnnotation(pageIndex: Int, text: String, quadsPt: FloatArray) {
        val ev = editorView
        // A cheap pre-check; inside run the tool is resolved again from the layer's tool
        // controller instead of currentTool.
        if ((ev.markupTool != null || ev.currentTool is MarkupStyle) && quadsPt.size >= 8) {
            val layer = ev.annotationLayer
            val dispatcher = layer.dispatcher
            val view = dispatcher.editorView
            val placed = try {
                run {
                    // An armed markup tool wins over the currently selected one.
                    val tool = view.markupTool
                        ?: (layer.toolController.state.currentTool as? MarkupStyle)
                        ?: return@run false
                    // Each quad is 8 floats, so a partial quad rejects the whole selection; for
                    // example, 16 floats are two quads, while 12 are rejected.
                    if (quadsPt.size < 8 || quadsPt.size % 8 != 0) return@run false
                    val subtype = subtypeOf(tool.type) ?: return@run false
                    // A missing map entry counts as unavailable, like an explicit false, and the
                    // refusal is reported through the listener and the error channel.
                    if (view.toolAvailability[subtype] != true) {
                        dispatcher.reportToolUnavailable(tool)
                        return@run false
                    }
                    dispatcher.dispatchAnnotation(
                        pageIndex,
                        Markup(tool.type, quadsPt.copyOf(), tool.colorArgb, text),
                    )
                    // A one-shot markup tool is dropped after use.
                    if (!tool.live) {
                        // Selecting a non-live markup tool sends the canvas back to NoneTool
                        // through selectTool.
                        dispatcher.selectTool(tool)
                    }
                    true
                }
            } catch (e: Throwable) {
                // Any throwable, Errors included, is logged and the layer state reset; it then
                // counts as not placed, so the overlay refresh below still runs.
                Log.w("PdfAnnotLayer", "annotation layer swallowed a failure", e)
                layer.resetState()
                false
            }
            // The selection is cleared only after a successful dispatch, and the early return
            // skips the overlay refresh.
            if (placed) {
                ev.selectionLayer.clearSelection()
                return
            }
        }
        ev.refreshAnnotationOverlay()
    }

    /** Hands the finished text selection to the annotation layer, so the selection tools apply to it. */
    fun shareSelection(pageIndex: Int, text: String, quadsPt: FloatArray) {
        editorView.selectionController.setTextSelection(pageIndex, quadsPt, text)
        editorView.refreshAnnotationOverlay()
    }
}
