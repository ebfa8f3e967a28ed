/*
 * The annotations table (one header row per annotation, keyed by pdf_id and meta_key) and the
 * detail writes the payload store makes beside it.
 */
package dao

import annotation.entity.AnnotationEntity
import entity.CircleEntity
import entity.PopupEntity
import entity.RedactEntity
import entity.SquareEntity
import entity.TextNoteEntity
import payload.PayloadEntry

interface AnnotationDao : DocumentDao {
    suspend fun queryForMetaKey(metaKey: String, pdfId: Long): AnnotationEntity?

    suspend fun insertAnnotation(entity: AnnotationEntity): Long

    suspend fun queryHasUnsavedChanges(pdfId: Long): Boolean

    suspend fun markMetaKeysFromServer(pdfId: Long, metaKey: String): Int

    /** The /NM keys of the page's rows marked deleted, which a save removes from the file. */
    suspend fun readPageHistory(fileId: Long, page: Int): List<String>

    suspend fun nextUndoCandidate(fileId: Long): Long?

    suspend fun nextRedoCandidate(fileId: Long): Long?

    suspend fun purgeDocument(fileId: Long): Long

    suspend fun canUndo(pdfId: Long): Int

    suspend fun canRedo(pdfId: Long): Int

    suspend fun resolveLatest(pdfId: Long, metaKey: String, at: Long): Int

    suspend fun deletedBakedKeys(pdfId: Long): List<String>

    suspend fun deletedUnbakedKeys(pdfId: Long): List<String>

    suspend fun purgeOldAnnotations(pdfId: Long): Int

    suspend fun updateState(annotationId: Long, state: Int): Int

    suspend fun deleteEntries(annotationId: Long): Int

    suspend fun insertEntries(annotationId: Long, entries: List<PayloadEntry>)

    suspend fun deleteLineDetails(annotationId: Long): Int
    suspend fun deleteSquareDetails(annotationId: Long): Int
    suspend fun deleteCircleDetails(annotationId: Long): Int
    suspend fun deleteLinkDetails(annotationId: Long): Int
    suspend fun deleteInkDetails(annotationId: Long): Int
    suspend fun deletePolygonDetails(annotationId: Long): Int
    suspend fun deleteHighlightDetails(annotationId: Long): Int
    suspend fun deleteRedactDetails(annotationId: Long): Int
    suspend fun deleteFreeTextDetails(annotationId: Long): Int
    suspend fun deleteTextNoteDetails(annotationId: Long): Int
    suspend fun deletePopupDetails(annotationId: Long): Int
    suspend fun deleteStampDetails(annotationId: Long): Int

    suspend fun insert(entity: SquareEntity): Long
    suspend fun insert(entity: CircleEntity): Long
    suspend fun insert(entity: RedactEntity): Long
    suspend fun insert(entity: TextNoteEntity): Long
    suspend fun insert(entity: PopupEntity): Long
}
