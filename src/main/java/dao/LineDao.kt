/*
 * Line detail rows (table annotation_line).
 */
package dao

import annotation.entity.LineEntity

interface LineDao {
    suspend fun insert(entity: LineEntity): Long

    suspend fun getAnnotationLine(annotationId: Long): LineEntity?
}
