/*
 * Underline detail rows (table annotation_underline).
 */
package dao

import annotation.entity.AnnotationUnderlineEntity

interface UnderlineDao {
    suspend fun getAnnotationUnderline(annotationId: Long): AnnotationUnderlineEntity?
}
