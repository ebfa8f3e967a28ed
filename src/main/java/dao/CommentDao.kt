/*
 * Comment rows of the annotation store (table annotation_comments).
 */
package dao

import annotation.entity.CommentEntity

interface CommentDao {
    suspend fun getAnnotationComments(annotationId: Long): List<CommentEntity>

    suspend fun insertComment(comment: CommentEntity): Long
}
