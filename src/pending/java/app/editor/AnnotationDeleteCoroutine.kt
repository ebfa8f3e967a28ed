/*
 * Deletes an annotation on the IO dispatcher. On success it clears the selection and the dirty
 * flag, reloads the adjacent pages and redraws the page view. function1 always receives the
 * success flag.
 */
package app.editor

import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationStoreResult
import com.lorvivo.editor.sdk.PdfEditorView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Deletes the annotation and refreshes the editor on success. */
private suspend fun annotationDeleteCoroutine(
    view: PdfEditorView, annotationRepository: AnnotationRepository, function1: Function1<Any?, Unit>, id: Long
) {
    val result = withContext(Dispatchers.IO) { annotationRepository.deleteAnnotation(id) }
    // A failure is shown by the view first, and function1 then still runs with false.
    if (result is AnnotationStoreResult.Failure) {
        view.notifyError(result.code, result.message)
    }

    val success = result is AnnotationStoreResult.Success
    if (success) {
        view.selectionController.setSelection(null)
        view.setAnnotDirty(false)
        view.loadAdjacentPages()
        view.pageView.invalidate()
    }

    function1(success)
}
