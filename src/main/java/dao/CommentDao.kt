/*
 * Comment rows of the annotation store (table annotation_comments).
 */
package dao

import annotation.entity.CommentEntity

interface CommentDao {
    suspend fun getAnnotationComments(annotationId: Long): List<CommentEntity>

    suspend fun insertComment(comment: CommentEntity): Long

    /** Sets the content of the annotation's first comment; answers the changed-row count. */
    suspend fun updateFirstContent(annotationId: Long, content: String): Int
}
