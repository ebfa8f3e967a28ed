/*
 * Reads and writes a PDF's annotation history through the database DAO and turns every outcome
 * into an AnnotationStoreResult instead of letting exceptions escape. Each method makes its DAO
 * call or conversion pass and wraps the value in Success. Cancellation is rethrown so coroutine
 * scopes still stop, and any other throwable becomes a Failure whose code separates read failures
 * from write failures. Page loading needs the page height before it fetches any entities.
 */
package com.lorvivo.editor.data

import androidx.room.withTransaction
import engine.PdfBackend
import java.util.concurrent.CancellationException
import annotation.model.AnnotPayload
import annotation.entity.AnnotationEntity

class AnnotationRepository(
    val database: LibDatabase,
    val backend: PdfBackend,
) {
    /**
     * Loads a page's stored annotations and converts each one using the page's height.
     */
    suspend fun loadPageAnnotations(
        pageIndex: Int,
        loadEntities: suspend () -> List<AnnotationEntity>,
    ): AnnotationStoreResult<List<AnnotPayload>> {
        return try {
            // The height is read before loadEntities runs, so a page with an unknown height never
            // triggers the entity query.
            val pageHeight = getPageHeight(pageIndex)
            // Rects are converted through the page's height, so without it report a failure.
            if (pageHeight == 0f) {
                return AnnotationStoreResult.Failure(
                    "store-read-failed",
                    "page $pageIndex has no known height; refusing to convert its rects",
                )
            }
            // Because map is inline, each return inside its lambda exits loadPageAnnotations
            // itself, so the first bad entity throws away the ones already converted and fails the
            // whole page.
            val annotations =
                loadEntities().map { entity ->
                    val type =
                        when (entity.type) {
                            // POPUP entities are not skipped. Any single one fails the page with
                            // store-unknown-type.
                            stored.AnnotationType.POPUP -> return AnnotationStoreResult.Failure("store-unknown-type", "/NM ${entity.metaKey} has unknown type '${entity.type}'.")
                            stored.AnnotationType.HIGHLIGHT -> AnnotationType.HIGHLIGHT
                            stored.AnnotationType.UNDERLINE -> AnnotationType.UNDERLINE
                            stored.AnnotationType.COMMENT -> AnnotationType.COMMENT
                            stored.AnnotationType.INK -> AnnotationType.INK
                            stored.AnnotationType.STRIKE_THROUGH -> AnnotationType.STRIKE_THROUGH
                            stored.AnnotationType.SQUIGGLY -> AnnotationType.SQUIGGLY
                            stored.AnnotationType.STAMP -> AnnotationType.STAMP
                            stored.AnnotationType.LINK -> AnnotationType.LINK
                            stored.AnnotationType.FREE_TEXT -> AnnotationType.FREE_TEXT
                            stored.AnnotationType.LINE -> AnnotationType.LINE
                            stored.AnnotationType.POLYGON -> AnnotationType.POLYGON
                            stored.AnnotationType.POLYLINE -> AnnotationType.POLYLINE
                            stored.AnnotationType.FILE_ATTACHMENT -> AnnotationType.FILE_ATTACHMENT
                        }
                    // A null from mapAnnotation becomes a failure that names the entity's /NM key
                    // and type, so the caller can find the row that has no payload.
                    mapAnnotation(entity, pageHeight) ?: return AnnotationStoreResult.Failure(
                        code = "store-payload-missing",
                        message = "/NM ${entity.metaKey} (${entity.type}) has no payload row.",
                    )
                }
            AnnotationStoreResult.Success(annotations)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            // Errors thrown by getPageHeight, loadEntities or mapAnnotation all end up here as
            // store-read-failed, with the throwable's toString as the message.
            AnnotationStoreResult.Failure("store-read-failed", error.toString())
        }
    }

    /**
     * Tells whether an undo step is available for the PDF.
     */
    suspend fun canUndo(pdfId: Long): AnnotationStoreResult<Boolean> =
        try {
            // Any positive DAO result counts as an available step, so 0 gives Success(false)
            // rather than a failure.
            AnnotationStoreResult.Success(database.dao.canUndo(pdfId) > 0)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            AnnotationStoreResult.Failure("store-read-failed", error.toString())
        }

    /**
     * Tells whether a redo step is available for the PDF.
     */
    suspend fun canRedo(pdfId: Long): AnnotationStoreResult<Boolean> =
        try {
            AnnotationStoreResult.Success(database.dao.canRedo(pdfId) > 0)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            AnnotationStoreResult.Failure("store-read-failed", error.toString())
        }

    /**
     * Records the deletion of an annotation at the current time; true if a row changed.
     */
    suspend fun delete(
        pdfId: Long,
        metaKey: String,
    ): AnnotationStoreResult<Boolean> =
        try {
            // The timestamp is taken when the call is made. If no row matched, the result is
            // Success(false), which the caller must tell apart from a Failure.
            AnnotationStoreResult.Success(
                database.dao
                    .resolveLatest(pdfId, metaKey, System.currentTimeMillis()) > 0,
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            AnnotationStoreResult.Failure("store-write-failed", error.toString())
        }

    /**
     * Collects the keys of deleted annotations from both key queries.
     */
    suspend fun deletedKeysForSave(pdfId: Long): AnnotationStoreResult<List<String>> =
        try {
            // Baked keys come first, then unbaked ones. Plain list concatenation keeps a key twice
            // if both queries return it.
            AnnotationStoreResult.Success(
                database.dao.deletedBakedKeys(pdfId) + database.dao.deletedUnbakedKeys(pdfId),
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            AnnotationStoreResult.Failure("store-read-failed", error.toString())
        }

    /**
     * Drops the PDF's unsaved changes inside one transaction.
     */
    suspend fun discardUnsaved(pdfId: Long): AnnotationStoreResult<Boolean> =
        try {
            // The transaction makes the purge all-or-nothing, so a failure partway through leaves
            // no partial discard.
            database.withTransaction { database.dao.purgeOldAnnotations(pdfId) }
            // Success(true) is returned whenever no exception occurs, even if the purge removed
            // nothing.
            AnnotationStoreResult.Success(true)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            AnnotationStoreResult.Failure("store-write-failed", error.toString())
        }
}
