/*
 * A comment attached to one annotation through annotationId, with optional author.
 */
package annotation.entity

data class CommentEntity(
    val id: Long?,
    val annotationId: Long,
    val content: String,
    val type: CommentType,
    val author: String?,
    val commentUUID: String,
)
