/*
 * Replaces the text of an annotation's comment thread and writes the result back through the
 * repository, running both repository calls on the IO dispatcher. The annotation is loaded by id
 * and key, and its first comment is rebuilt with the new text. The header then gets a fresh
 * modification time before the payload is saved. The caller learns the outcome only through
 * function1, which gets false whenever a step yields nothing or the save does not succeed.
 */
package app.editor

import annotation.model.AnnotPayload
import annotation.model.CommentModel2
import annotations.AnnotationWithCommentRelationalModel2
import annotations.AnnotationWithFileAttachmentRelationalModel2
import annotations.AnnotationWithHighlightRelationalModel2
import annotations.AnnotationWithInkRelationalModel2
import annotations.AnnotationWithLineRelationalModel2
import annotations.AnnotationWithLinkRelationalModel2
import annotations.AnnotationWithPolygonRelationalModel2
import annotations.AnnotationWithPolylineRelationalModel2
import annotations.AnnotationWithSquigglyRelationalModel2
import annotations.AnnotationWithStrikeThroughRelationalModel2
import annotations.AnnotationWithUnderlineRelationalModel2
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationStoreResult
import com.lorvivo.editor.sdk.PdfEditorView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Replaces the text of the annotation's first comment and stores the annotation again. */
private suspend fun annotationStoreCoroutine(
    view: PdfEditorView, id: Long, pageProvider: Int, annotationRepository: AnnotationRepository, text: String,
    annotationKey: String, function1: Function1<Any?, Unit>,
) {
    val loadResult = withContext(Dispatchers.IO) {
        annotationRepository.getAnnotation(id, annotationKey)
    }

    // A failed load and a null value both leave original null, which ends in false with nothing
    // saved.
    val original =
        if (loadResult is AnnotationStoreResult.Success) loadResult.value as AnnotPayload? else null

    val CommentModelList = original?.let { com.bumptech.glide.d_2.s(it) } ?: emptyList()

    // An annotation with no comments has no parent, so it takes the same false path.
    val parent = CommentModelList.firstOrNull()

    val fixedoriginal =
        if (original != null && parent != null) {
            val newComment = CommentModel2(
                parent.id,
                parent.type,
                parent.author,
                text,
                parent.createdAt
            )
            // The rebuilt comment stays at the front. For example, comments [A, B, C]
            // with text t become [A', B, C], where A' keeps A's id, type, author and creation
            // time.
            val list = listOf(newComment) + CommentModelList.drop(1)

            // Only the listed relational payload kinds can be copied with new comments; any other
            // kind yields null and is never saved.
            when (original) {
                is AnnotationWithCommentRelationalModel2 -> original.copy(comments = list)
                is AnnotationWithHighlightRelationalModel2 -> original.copy(comments = list)
                is AnnotationWithUnderlineRelationalModel2 -> original.copy(comments = list)
                is AnnotationWithStrikeThroughRelationalModel2 -> original.copy(comments = list)
                is AnnotationWithSquigglyRelationalModel2 -> original.copy(comments = list)
                is AnnotationWithInkRelationalModel2 -> original.copy(comments = list)
                is AnnotationWithLineRelationalModel2 -> original.copy(comments = list)
                is AnnotationWithPolygonRelationalModel2 -> original.copy(comments = list)
                is AnnotationWithPolylineRelationalModel2 -> original.copy(comments = list)
                is AnnotationWithLinkRelationalModel2 -> original.copy(comments = list)
                is AnnotationWithFileAttachmentRelationalModel2 -> original.copy(comments = list)
                else -> null
            }
        } else null

    // Stamp the header with the modification time.
    val updatedAnnot  = fixedoriginal?.let { modified ->
        val currentHeader = com.bumptech.glide.d_2.t(original!!)
        // The header is read from the loaded payload, because the copy changed only its comments;
        // it is stamped with wall-clock milliseconds.
        val newHeader = currentHeader.copy(modifiedAt = System.currentTimeMillis())
        com.bumptech.glide.d_2.S(
            modified,
            newHeader
        )
    }

    if (updatedAnnot != null) {
        val result = withContext(Dispatchers.IO) {
            annotationRepository.updateAnnotation(updatedAnnot)
        }

        // A failure is reported to the view before the page reload, and function1 still runs
        // afterwards with false.
        if (result is AnnotationStoreResult.Failure) {
            view.notifyError(result.code, result.message)
        }

        // The page annotations are reloaded after any save attempt, whether or not it succeeded,
        // but only when id matches the view's documentId.
        if (id == view.documentId) {
            view.loadPageAnnotations(pageProvider)
        }

        // Any result other than Success sends false.
        if (result is AnnotationStoreResult.Success) {
            function1(true)
        } else {
            function1(false)
        }
    } else {
        function1(false)
    }
}
