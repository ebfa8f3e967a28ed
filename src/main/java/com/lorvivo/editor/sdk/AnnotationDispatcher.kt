/*
 * Routes annotation events from the annotation layer to PdfEditorView. New annotations, rect
 * edits, tool changes and tool refusals all become calls on the view, and page sizes are read from
 * the view's edit queue.
 */
package com.lorvivo.editor.sdk

import pdf.annotation.AnnotationData
import pdf.annotation.AnnotationStyle
import pdf.annotation.MarkupStyle
import pdf.annotation.NoneTool
import pdf.annotation.Note
import pdf.annotation.RectEditOperation
import com.britevan.pdf_editor_lib.R

/**
 * editorView is public, so TextAnnotationLayer reaches the view through the dispatcher.
 */
internal class AnnotationDispatcher(val editorView: PdfEditorView) {

    /** Dispatch a freshly-built annotation to the editor view; notes are placed. */
    fun dispatchAnnotation(pageIndex: Int, annotation: AnnotationData) {
        // Notes go through placeNote instead of addAnnotation; every other annotation is added
        // with an empty third argument.
        if (annotation is Note) {
            editorView.placeNote(pageIndex, annotation)
        } else {
            editorView.addAnnotation(pageIndex, annotation, "")
        }
    }

    fun applyMetadata(
        pageIndex: Int,
        metaKey: String,
        metadata: RectEditOperation?,
    ) {
        // Passes metadata through unchanged, including null.
        editorView.transformAnnotation(pageIndex, metaKey, metadata)
    }

    /**
     * A tool was selected: a live markup tool refreshes the overlay, any other
     * tool returns the canvas to its pass-through selection state.
     */
    fun selectTool(tool: AnnotationStyle) {
        // Only a MarkupStyle whose live flag is set keeps the current state; a non-live markup
        // tool falls through like any other tool.
        val markup = (tool as? MarkupStyle)?.takeIf { it.live }
        if (markup != null) {
            editorView.refreshAnnotationOverlay()
            return
        }
        // Any other tool: the canvas returns to its pass-through selection state.
        editorView.applyTool(NoneTool, true)
    }

    /**
     * A tool activation was refused: fire
     * [PdfEditorListener.onToolUnavailable] and surface the localized refusal
     * on the error channel.
     */
    fun reportToolUnavailable(tool: AnnotationStyle) {
        editorView.listener?.onToolUnavailable(tool)
        val message = editorView.context.getString(R.string.pdf_tool_unavailable)
        editorView.notifyError("annotation-unsupported", message)
    }

    /**
     * Page size (width, height in PDF points) for [pageIndex] in the edit queue, or
     * null.
     */
    fun getPageSize(pageIndex: Int): FloatArray? {
        // getOrNull makes negative or past-end indices return null instead of throwing. Example: a
        // 612 by 792 point page yields [612, 792].
        val pageSize = editorView.editQueue.pageSizes.getOrNull(pageIndex) ?: return null
        return floatArrayOf(pageSize.widthPt, pageSize.heightPt)
    }
}
