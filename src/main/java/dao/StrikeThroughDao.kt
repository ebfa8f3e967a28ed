/*
 * Strike-through detail rows (table annotation_strike_through).
 */
package dao

import annotation.entity.AnnotationStrikeThroughEntity

interface StrikeThroughDao {
    suspend fun getStrikeThrough(annotationId: Long): AnnotationStrikeThroughEntity?
}
