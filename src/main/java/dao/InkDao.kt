/*
 * Ink detail rows (table annotation_ink).
 */
package dao

import annotation.entity.InkEntity

interface InkDao {
    suspend fun insert(entity: InkEntity): Long

    suspend fun getAnnotationInk(annotationId: Long): InkEntity?
}
