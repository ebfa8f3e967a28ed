/*
 * Highlight detail rows (table annotation_highlight).
 */
package dao

import annotation.entity.HighlightEntity

interface HighlightDao {
    suspend fun insert(entity: HighlightEntity): Long

    suspend fun getAnnotationHighlight(annotationId: Long): HighlightEntity?
}
