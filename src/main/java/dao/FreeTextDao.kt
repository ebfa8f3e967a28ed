/*
 * Free-text detail rows (table annotation_freetext).
 */
package dao

import annotation.entity.FreeTextEntity

interface FreeTextDao {
    suspend fun insert(entity: FreeTextEntity): Long

    suspend fun getFreeText(annotationId: Long): FreeTextEntity?
}
