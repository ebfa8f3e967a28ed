/*
 * Polygon detail rows (table annotation_polygon).
 */
package dao

import annotation.entity.PolygonEntity

interface PolygonDao {
    suspend fun insert(entity: PolygonEntity): Long

    suspend fun getAnnotationPolygon(annotationId: Long): PolygonEntity?
}
