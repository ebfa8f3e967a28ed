/*
 * A comment attached to one annotation through annotationId, with optional author.
 */
package annotation.entity

import com.pelveno.pdf_editor_lib.data.local.entity.CommentType

data class CommentEntity(
    val id: Long?,
    val annotationId: Long,
    val content: String,
    val type: CommentType,
    val author: String?,
    val commentUUID: String,
)
