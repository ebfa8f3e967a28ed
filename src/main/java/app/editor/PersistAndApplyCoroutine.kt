/*
 * Runs a read-modify-write of one stored header's style: the lookup and the save run on the IO
 * dispatcher, the transform runs in the caller's context, and the page reload runs only after the
 * save has returned.
 */
package app.editor

import annotation.model.AnnotationModel2
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationStoreResult
import com.lorvivo.editor.sdk.PdfEditorView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the header, transforms its style, persists it, and — if the
 * document is still on screen — reloads the page's annotations.
 */
internal suspend fun persistAndApply(
    transform: (AnnotationModel2) -> AnnotationModel2,
    documentId: Long,
    view: PdfEditorView,
    pageIndex: Int,
    repository: AnnotationRepository,
    key: String,
) {
    // A failed lookup or a null header ends the call without saving or reloading anything.
    val header = when (val r = withContext(Dispatchers.IO) { repository.find(documentId, key) }) {
        is AnnotationStoreResult.Success<*> -> r.value as annotation.model.AnnotPayload?
        is AnnotationStoreResult.Failure -> return
    } ?: return
    val meta = transform(model.getStyleOf(header))
        .copy(updatedAt = System.currentTimeMillis())
    withContext(Dispatchers.IO) { repository.saveHeaderUpsert(header, meta) }
    if (documentId == view.documentId) view.loadPageAnnotations(pageIndex)
}
