/*
 * One stored annotation with its type-specific details: the shared header fields every relation
 * model exposes.
 */
package annotation.model

import android.graphics.RectF
import android.os.Parcelable
import annotation.entity.AnnotationState2
import annotation.entity.AnnotationType2

interface AnnotPayload : Parcelable {
    val type: AnnotationType2
    val annotationName: String
    val color: String
    val rectF: RectF?
    val page: Int
    val state: AnnotationState2
    val updatedAt: Long
}
