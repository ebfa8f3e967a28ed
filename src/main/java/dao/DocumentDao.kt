/*
 * A document's annotation rows (table annotations, by pdf_id).
 */
package dao

import annotation.entity.AnnotationEntity

interface DocumentDao {
    suspend fun queryAnnotations(pdfId: Long): List<AnnotationEntity>

    suspend fun updateAnnotation(entity: AnnotationEntity): Int
}
