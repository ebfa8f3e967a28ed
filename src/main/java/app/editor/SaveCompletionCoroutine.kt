package app.editor

import android.util.Log
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationStoreResult
import com.lorvivo.editor.sdk.PdfEditorView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Promotes the document's annotations once the file write has landed. A failure
 * is logged and reported to the view; the written file is left as it is.
 */
private suspend fun completeSave(documentId: Long, repository: AnnotationRepository, view: PdfEditorView) {
    when (val result = withContext(Dispatchers.IO) { repository.promoteAfterSave(documentId) }) {
        is AnnotationStoreResult.Success -> Unit
        is AnnotationStoreResult.Failure -> {
            Log.e(
                "PdfEditorView",
                "save landed but the annotation store could not be retired (${result.code}): ${result.message}",
            )
            view.notifyError(
                result.code,
                "The file was saved, but the annotation store still shows unsaved changes: ${result.message}",
            )
        }
    }
}
