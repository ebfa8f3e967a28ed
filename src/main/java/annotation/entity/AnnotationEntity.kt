/*
 * Holds one annotation's shared record (owning PDF, page, type, color, bounds, state);
 * type-specific details reference it by annotationId.
 */
package annotation.entity

import android.graphics.RectF
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationState
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType

data class AnnotationEntity(
    val id: Long?,
    val pdfId: Long,
    val page: Int,
    val updatedAt: Long,
    val type: AnnotationType,
    val color: String,
    val rectF: RectF?,
    val isMetaAnnotation: Boolean,
    val metaKey: String,
    val coordinates: Coordinates2?,
    val state: AnnotationState,
    val isFromServer: Boolean,
)
