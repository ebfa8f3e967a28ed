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
