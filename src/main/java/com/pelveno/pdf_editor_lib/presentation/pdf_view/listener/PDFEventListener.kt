/*
 * Viewer and editor events for the host; every callback does nothing unless the host overrides it.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.listener

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfFile

interface PDFEventListener {
    fun canUndo(canUndo: Boolean) {}
    fun canRedo(canRedo: Boolean) {}
    fun hasUnsavedChanges(hasChanges: Boolean) {}
    fun onPendingTextEditsChanged(pending: Boolean) {}
    fun onPreparationStarted() {}
    fun onPreparationSuccess() {}
    fun onPreparationFailed(error: String, e: Exception?) {}
    fun onMergeFailed(mergeIndex: Int, type: PdfFile.MergeType, message: String, e: Exception?) {}
    fun onPageChanged(page: Int, pageCount: Int) {}
    fun onSearchNavigation(matchIndex: Int, matchCount: Int) {}
    fun onInkSelected() {}
    fun onLineSelected() {}
    fun onPolygonSelected() {}
    fun onFreeTextSelected() {}
    fun onFreeTextEditingStarted(pageIndex: Int) {}
    fun onFreeTextInputBusy(busy: Boolean) {}
    fun onCommentAddToPdf() {}
    fun onEnterLiveAnnotationMode() {}
    fun onExitLiveAnnotationMode() {}
    fun onTextEditSaveFailed(code: String, recoverable: Boolean) {}
    fun onTextSelected(x: Float, y: Float) {}
    fun onTextDragging(x: Float, y: Float) {}
    fun onTextUnSelected() {}
    fun hideTextSelectionOptionWindow() {}
    fun onTextSelectionCleared() {}
}
