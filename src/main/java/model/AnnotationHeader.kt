/*
 * One annotations row as the state queries hand it out: its bounds converted for its page.
 */
package model

import android.graphics.RectF
import annotation.entity.AnnotationType2
import annotation.entity.Coordinates2

data class AnnotationHeader(
    val id: Long,
    val pdfId: Long,
    val page: Int,
    val type: AnnotationType2,
    val color: String,
    val opacity: Float,
    val bounds: RectF?,
    val metaKey: String,
    val createdAt: Long,
    val updatedAt: Long,
    val fromServer: Boolean,
    val payload: Coordinates2?,
)
