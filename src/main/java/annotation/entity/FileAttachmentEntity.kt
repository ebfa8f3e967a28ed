/*
 * Describes a file attached to an annotation; its size is held as a String.
 */
package annotation.entity

data class FileAttachmentEntity(
    val id: Long?,
    val annotationId: Long,
    val attachmentType: AttachmentType,
    val fileName: String,
    val filePath: String,
    val fileSize: String,
)
