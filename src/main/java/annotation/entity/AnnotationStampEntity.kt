/*
 * Stamp details: the stamp type, its author and the path of a custom appearance, all optional.
 */
package annotation.entity

data class AnnotationStampEntity(
    val id: Long?,
    val annotationId: Long,
    val type: Int?,
    val author: String?,
    val filePath: String?,
)
