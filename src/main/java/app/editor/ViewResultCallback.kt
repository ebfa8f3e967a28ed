package app.editor

import com.lorvivo.editor.sdk.PdfEditorView
import com.lorvivo.editor.sdk.PdfResult

// kind 0 hands raw bytes to the view; every other kind switches to edit mode on success and forwards the PdfResult.
internal class ViewResultCallback(val view: PdfEditorView, val callback: (Any?) -> Unit, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) : Unit {
        when (kind) {
            0 -> PdfEditorView.deliverBytes(view, callback, p1 as ByteArray)
            else -> {
                val result = p1 as PdfResult
                if (result.isSuccess) view.switchToEditMode()
                callback(result)
            }
        }
        return Unit
    }
}
