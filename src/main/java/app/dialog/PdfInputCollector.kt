/*
 * The viewer's host for the editor's input requests (PDFView.setPdfInputCollector): a comment's
 * text and a link's address are each asked for in a one-field dialog. OK hands the typed text on,
 * Cancel or dismissing hands null. The other editor events are not used here.
 */
package app.dialog

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.lorvivo.editor.data.AnnotationType
import com.lorvivo.editor.sdk.PdfEditorListener
import com.lorvivo.editor.sdk.PdfResult
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity

class PdfInputCollector(private val activity: PDFViewerActivity) : PdfEditorListener {
    /** onResult runs once, on dismiss, with the text when OK was pressed and null otherwise. */
    private fun ask(title: Int, onResult: (String?) -> Unit): Boolean {
        val input = EditText(activity).apply { id = R.id.PassOrname_ET } // the one-field id of the app's other prompts
        var text: String? = null
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> text = input.text.toString() }
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener { onResult(text) }
            .show()
        return true
    }

    override fun onNoteInputRequested(pageIndex: Int, rectPt: FloatArray, onResult: (String?) -> Unit): Boolean =
        ask(R.string.pdf_action_add_comment, onResult)

    override fun onLinkInputRequested(pageIndex: Int, quadsPt: FloatArray, coveredText: String, onResult: (String?) -> Unit): Boolean =
        ask(R.string.pdf_action_add_link, onResult)

    override fun onAnnotationAdded(pageIndex: Int, metaKey: String, type: AnnotationType) {}
    override fun onAnnotationDeleted(pageIndex: Int, metaKey: String) {}
    override fun onAnnotationSelectionChanged(pageIndex: Int?, metaKey: String?) {}
    override fun onAttachmentRequested(pageIndex: Int, rectPt: FloatArray, onResult: (String, String) -> Unit): Boolean = false
    override fun onDirtyChanged(dirty: Boolean) {}
    override fun onEditClosed(pageIndex: Int) {}
    override fun onEditOpened(pageIndex: Int, isNew: Boolean) {}
    override fun onEnterLiveAnnotationMode() {}
    override fun onError(result: PdfResult.Failure) {}
    override fun onExitLiveAnnotationMode() {}
    override fun onFreeTextInputRequested(pageIndex: Int, rectPt: FloatArray, text: String?, onResult: (String?) -> Unit): Boolean = false
    override fun onOpened(pageCount: Int) {}
    override fun onPageChanged(page: Int, pageCount: Int) {}
    override fun onSearchMatchSelected(pageIndex: Int, matchIndex: Int, matchCount: Int) {}
    override fun onTextSelectionChanged(pageIndex: Int, text: String, quadsPt: FloatArray) {}
    override fun onTextSelectionCleared() {}
}
