/*
 * Saves one annotation through the repository with its last argument false and returns the row id.
 */
package app.annotation

import annotation.model.AnnotationModel2
import com.lorvivo.editor.data.AnnotationRepository

suspend fun upsertAnnotation(
    repository: AnnotationRepository,
    model: AnnotationModel2,
    pageHeight: Float,
): Long {
    return repository.saveAnnotation(model, pageHeight, false)
}

/** The transaction step the repository runs for a header-only write. */
class UpsertAnnotationJob(
    val repository: AnnotationRepository,
    val model: AnnotationModel2,
    val pageHeight: Float,
) : suspend () -> Long {
    override suspend fun invoke(): Long = upsertAnnotation(repository, model, pageHeight)
}
