/*
 * Events the editor view reports to its host (PDFView.Adapter): document, page, dirty state,
 * annotations, text selection, live markup, input requests and errors. The members the host does
 * not override do nothing by default.
 */
package com.lorvivo.editor.sdk

import com.lorvivo.editor.data.AnnotationType
import com.pelveno.pdf_editor_lib.core.utils.StandardStamp
import pdf.annotation.NoteIcon

interface PdfEditorListener {
    fun onAnnotationAdded(pageIndex: Int, metaKey: String, type: AnnotationType)
    fun onAnnotationDeleted(pageIndex: Int, metaKey: String)
    fun onAnnotationSelectionChanged(pageIndex: Int?, metaKey: String?)
    fun onAttachmentRequested(pageIndex: Int, rectPt: FloatArray, onResult: (String, String) -> Unit): Boolean
    fun onDirtyChanged(dirty: Boolean)
    fun onEditClosed(pageIndex: Int)
    fun onEditOpened(pageIndex: Int, isNew: Boolean)
    fun onEnterLiveAnnotationMode()
    fun onError(result: PdfResult.Failure)
    fun onExitLiveAnnotationMode()
    fun onFreeTextInputRequested(pageIndex: Int, rectPt: FloatArray, text: String?, onResult: (String?) -> Unit): Boolean
    fun onLinkInputRequested(pageIndex: Int, quadsPt: FloatArray, coveredText: String, onResult: (String?) -> Unit): Boolean
    fun onNoteInputRequested(pageIndex: Int, rectPt: FloatArray, onResult: (String?) -> Unit): Boolean
    fun onOpened(pageCount: Int)
    fun onPageChanged(page: Int, pageCount: Int)
    fun onSearchMatchSelected(pageIndex: Int, matchIndex: Int, matchCount: Int)
    fun onTextSelectionChanged(pageIndex: Int, text: String, quadsPt: FloatArray)
    fun onTextSelectionCleared()

    fun onSaved(bytesWritten: Long, path: String?) {}
    fun onEditModeChanged(editing: Boolean) {}
    fun onToolChanged(tool: PdfTool) {}
    fun onToolUnavailable(tool: Any?) {}
    fun onSelectionChanged(pageIndex: Int?, quadsPt: FloatArray?) {}
    fun onSelectionMoved(pageIndex: Int, boundsPt: FloatArray?) {}
    fun onTextCopied(text: String) {}
    fun onTextRejected(text: String?) {}
    fun onEditRefused(code: Int, pageIndex: Int, objectIndex: Int) {}
    fun onCommentsTapped(pageIndex: Int, comments: List<*>) {}
    fun onSearchClosed() {}
    fun onCommentIconPickerRequested(current: NoteIcon): Boolean = false
    fun onStampPickerRequested(current: StandardStamp): Boolean = false
}
