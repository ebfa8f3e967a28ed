/*
 * Link detail rows (table annotation_link).
 */
package dao

import annotation.entity.LinkEntity

interface LinkDao {
    suspend fun insert(entity: LinkEntity): Long

    suspend fun getAnnotationLink(annotationId: Long): LinkEntity?

    suspend fun updateUrl(annotationId: Long, url: String): Int
}
