/*
 * File-attachment detail rows (table annotation_file_attachment).
 */
package dao

import annotation.entity.FileAttachmentEntity

interface FileAttachmentDao {
    suspend fun getAnnotationFile(annotationId: Long): FileAttachmentEntity?
}
