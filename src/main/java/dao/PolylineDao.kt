/*
 * Polyline detail rows (table annotation_polyline).
 */
package dao

import annotation.entity.PolylineEntity

interface PolylineDao {
    suspend fun getAnnotationPolyline(annotationId: Long): PolylineEntity?
}
