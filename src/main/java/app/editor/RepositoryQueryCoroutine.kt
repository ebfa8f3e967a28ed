/*
 * Maps a numeric mode to one of six repository calls for a document id and returns the result
 * untyped; modes outside 0–4 run promoteAfterSave.
 */
package app.editor

import com.lorvivo.editor.data.AnnotationRepository

private suspend fun queryRepository(mode: Int, repository: AnnotationRepository, documentId: Long) : Any? = when (mode) {
    0 -> repository.deletedKeysForSave(documentId)
    1 -> repository.pagesToSave(documentId)
    2 -> repository.headerById(documentId)
    3 -> repository.discardUnsaved(documentId)
    4 -> repository.documentAnnotations(documentId)
    else -> repository.promoteAfterSave(documentId)
}
