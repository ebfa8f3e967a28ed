/*
 * Stamp detail rows (table annotation_stamp).
 */
package dao

import annotation.entity.AnnotationStampEntity
import entity.StampEntity

interface StampDao {
    suspend fun insert(entity: StampEntity): Long

    suspend fun getAnnotationStamp(annotationId: Long): AnnotationStampEntity?
}
