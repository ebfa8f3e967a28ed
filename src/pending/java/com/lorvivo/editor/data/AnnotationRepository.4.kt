/*
 * Connects callers to the annotation and comment tables. Reads turn DAO entities into
 * AnnotationStoreResult values or models, and writes return row ids or counts. Reads look up each
 * page's height with readPageHeight and convert entities with mapAnnotation, and a height of 0f
 * marks an entity as unusable. Most methods rethrow coroutine cancellation and turn any other
 * throwable into a Failure with one of the fixed error codes. saveAnnotation and insertAnnotations
 * let exceptions reach the caller, and findHeader returns null instead.
 */
package com.lorvivo.editor.data

import annotation.entity.AnnotationEntity
import annotation.entity.CommentEntity
import annotation.model.AnnotationModel2
import annotation.model.CommentModel2
import app.annotation.DeleteMetaKeysJob
import app.annotation.FloatProvider
import app.helpers.runInTransaction
import com.bumptech.glide.DocumentHelper
import java.util.UUID
import java.util.concurrent.CancellationException

class AnnotationRepository(
    private val database: LibDatabase,
    private val backend: FloatProvider,
) {

    /**
     * Each code fills the first field of Failure, and the second field carries a readable detail,
     * usually throwable.toString().
     */
    private companion object {
        const val ERROR_STORE_NOT_FOUND = "store-not-found"

        const val ERROR_STORE_PAYLOAD_MISSING = "store-payload-missing"

        const val ERROR_STORE_READ_FAILED = "store-read-failed"

        const val ERROR_STORE_WRITE_FAILED = "store-write-failed"
    }

    /**
     * Every annotation of [pdfId], mapped to its payload. Annotations whose page height
     * reads as 0 are skipped. Read failure is `store-read-failed`, never an empty list.
     */
    suspend fun documentAnnotations(pdfId: Long): AnnotationStoreResult = try {
        val entities = database.documentAnnotationDao().queryAnnotations(pdfId)
        val annotations = entities.mapNotNull { entity ->
            val pageHeight = readPageHeight(entity.page)
            // Annotations whose page height reads 0f are dropped here, and mapNotNull also drops
            // any entity for which mapAnnotation returns null.
            if (pageHeight == 0f) null else entity.mapAnnotation(pageHeight)
        }
        AnnotationStoreResult.Success(annotations)
    } catch (cancellation: CancellationException) {
        // This catch must come before the Throwable catch, because CancellationException is itself
        // a Throwable and would otherwise be reported as store-read-failed.
        throw cancellation
    } catch (throwable: Throwable) {
        AnnotationStoreResult.Failure(ERROR_STORE_READ_FAILED, throwable.toString())
    }

    /**
     * Inserts [model], or updates the stored row with the same meta key. Returns the row id,
     * or -1 when the update changed no row.
     */
    suspend fun saveAnnotation(
        model: AnnotationModel2,
        pageHeight: Float,
        isFromServer: Boolean
    ): Long {
        // The lookup by meta key and pdf id decides between insert and update, so the meta key
        // identifies the stored row, not annotationId.
        val existing = database.annotationDao().queryForMetaKey(metaKey = model.metaKey, pdfId = model.pdfId)
        // An annotationId of 0 becomes a null id, and the stored rect is the model's rect passed
        // through flipRectVertically with the given pageHeight.
        val entity = AnnotationEntity(
            id = model.annotationId.takeIf { it != 0L },
            pdfId = model.pdfId,
            page = model.page,
            updatedAt = model.updatedAt,
            type = model.type,
            color = model.color,
            rectF = DocumentHelper.flipRectVertically(model.rectF, pageHeight = pageHeight),
            isMetaAnnotation = model.isMetaAnnotation,
            metaKey = model.metaKey,
            coordinates = model.coordinates,
            state = model.state,
            isFromServer = model.isFromServer,
        )
        val existingId = existing?.id
        return if (existingId != null) {
            val updated = entity.copy(
                id = existingId,
                isMetaAnnotation =
                    if (model.isMetaAnnotation) {
                        // Example: a meta annotation saved with isFromServer true is stored with
                        // isMetaAnnotation false, and with isFromServer false it stays true.
                        // Non-meta models always stay false.
                        !isFromServer
                    } else {
                        model.isMetaAnnotation
                    },
            )
            // An update count of 0 yields -1L instead of the existing id.
            if (database.documentAnnotationDao().updateAnnotation(updated) > 0) existingId else -1L
        } else {
            // The insert never carries the model's annotationId, even a nonzero one, and the DAO's
            // return value is returned as the row id.
            database.annotationDao().insertAnnotation(entity.copy(id = null))
        }
    }

    /** One annotation of [pdfId] by its `/NM` [metaKey]. */
    suspend fun find(pdfId: Long, metaKey: String): AnnotationStoreResult = try {
        val dao = database.annotationDao()
        val annotation = dao.queryForMetaKey(metaKey, pdfId)
        if (annotation == null) {
            AnnotationStoreResult.Failure(
                ERROR_STORE_NOT_FOUND,
                "No annotation with /NM $metaKey in document $pdfId.",
            )
        } else {
            val pageHeight = readPageHeight(annotation.page)
            if (pageHeight == 0f) {
                // Unlike documentAnnotations, which skips such rows, a found row with page height
                // 0f produces the result of readFailure.
                readFailure(annotation)
            } else {
                // A null from mapAnnotation becomes store-payload-missing, with the annotation
                // type in the message.
                annotation.mapAnnotation(pageHeight)?.let { payload ->
                    AnnotationStoreResult.Success(payload)
                }
                ?: AnnotationStoreResult.Failure(
                    ERROR_STORE_PAYLOAD_MISSING,
                    "/NM $metaKey (${annotation.type}) has no payload row.",
                )
            }
        }
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        AnnotationStoreResult.Failure(ERROR_STORE_READ_FAILED, throwable.toString())
    }

    /** The stored model for [metaKey] in [pdfId], or null when it is missing or the read fails. */
    suspend fun findHeader(pdfId: Long, metaKey: String): AnnotationModel2? =
        runCatching {
            val dao = database.annotationDao()
            dao.queryForMetaKey(metaKey, pdfId)?.let { entity ->
                val pageHeight = readPageHeight(entity.page)
                AnnotationModel2(
                    annotationId = entity.id ?: 0L,
                    pdfId = entity.pdfId,
                    page = entity.page,
                    updatedAt = entity.updatedAt,
                    type = entity.type,
                    color = entity.color,
                    rectF = DocumentHelper.flipRectVertically(entity.rectF, pageHeight),
                    isMetaAnnotation = entity.isMetaAnnotation,
                    metaKey = entity.metaKey,
                    coordinates = entity.coordinates,
                    state = entity.state,
                    isFromServer = entity.isFromServer,
                )
            }
        }.getOrNull()

    suspend fun insertAnnotations(
        pdfId: Long,
        models: List<CommentModel2>
    ) {
        // Each comment is its own DAO call, with no transaction or catch around the loop, so an
        // exception reaches the caller after any earlier inserts.
        for (comment in models) {
            database.commentDao().insertComment(
                CommentEntity(
                    id = comment.commentId.takeIf { it != 0L },
                    pdfId = pdfId,
                    content = comment.content,
                    commenterName = comment.author,
                    uniqueId = UUID.randomUUID().toString(),
                    state = comment.type,
                ),
            )
        }
    }

    /**
     * Hard-deletes the server annotations of [pdfId] named by [metaKeys] in one transaction.
     * An empty [metaKeys] deletes nothing. A failure is `store-write-failed`.
     */
    suspend fun hardDeleteServerAnnotations(
        pdfId: Long,
        metaKeys: List<String>,
    ): AnnotationStoreResult {
        return try {
            // An empty list returns Success(0) without opening a transaction.
            val deleted = if (metaKeys.isEmpty()) {
                0
            } else {
                // DeleteMetaKeysJob gets this repository along with the ids, and its returned
                // count becomes the Success value.
                database.runInTransaction(DeleteMetaKeysJob(this, pdfId, metaKeys))
            }
            AnnotationStoreResult.Success(deleted)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            AnnotationStoreResult.Failure(ERROR_STORE_WRITE_FAILED, throwable.toString())
        }
    }

    /** Whether the store holds unsaved changes for [pdfId]. A read failure is `store-read-failed`. */
    suspend fun hasUnsavedChanges(pdfId: Long): AnnotationStoreResult = try {
        val dao = database.annotationDao()
        // The DAO's answer is wrapped unchanged in Success.
        AnnotationStoreResult.Success(
            dao.queryHasUnsavedChanges(pdfId),
        )
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        AnnotationStoreResult.Failure(ERROR_STORE_READ_FAILED, throwable.toString())
    }
}
