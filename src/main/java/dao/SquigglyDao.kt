/*
 * Squiggly detail rows (table annotation_squiggly).
 */
package dao

import annotation.entity.AnnotationSquigglyEntity

interface SquigglyDao {
    suspend fun getSquiggly(annotationId: Long): AnnotationSquigglyEntity?
}
