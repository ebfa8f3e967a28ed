/*
 * Imports annotations read from the document into the store, inside the caller's transaction;
 * answers how many were stored.
 */
package repository

import app.annotation.upsertAllPayloads
import com.lorvivo.editor.data.AnnotationRepository
import model.PdfAnnotation

class ImportDocumentTransaction(
    val annotations: List<PdfAnnotation>,
    val repository: AnnotationRepository,
    val continuation: Any?,
) : suspend () -> Int {
    override suspend fun invoke(): Int = upsertAllPayloads(annotations, repository)
}
