/*
 * Loads one stored annotation, rewrites its style through the caller's callback and writes it
 * back. Both repository calls run on the IO dispatcher, while the callback and the redraw stay on
 * the caller's context. Nothing is written when the load is not a Success or carries no model.
 */
package app.editor

import annotation.model.AnnotationModel2
import app.annotation.AnnotationStyle
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationStoreResult
import com.lorvivo.editor.sdk.PdfEditorView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AnnotationSaver(
    private val callback: (AnnotationStyle) -> AnnotationStyle,
    private val documentId: Long,
    private val editorView: PdfEditorView,
    private val pageIndex: Int,
    private val repository: AnnotationRepository,
    private val annotationId: String,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val stored = withContext(
            Dispatchers.IO,
            AnnotationLoadTask(repository, documentId, annotationId, 4),
        ) as AnnotationStoreResult
        val success = stored as? AnnotationStoreResult.Success<*> ?: return Unit
        val current = success.value as AnnotationModel2? ?: return Unit
        // The callback's style is stamped with the current wall-clock time in modifiedAt before it
        // is written, so the callback need not set it.
        val style = callback(com.bumptech.glide.d_2.t(current)).copy(
            modifiedAt = System.currentTimeMillis(),
        )
        withContext(Dispatchers.IO, AnnotationWriteTask(repository, current, style, 1))
        // Only redraw if the same document is still shown.
        if (documentId == editorView.currentDocumentId) {
            editorView.refreshAnnotations(pageIndex)
        }
        return Unit
    }
}
