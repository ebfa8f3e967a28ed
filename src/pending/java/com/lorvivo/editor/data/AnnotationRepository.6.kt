/*
 * Wraps a Room LibDatabase so that page reads, post-save promotion, document purges, undo, redo
 * and annotation writes each return an AnnotationStoreResult instead of throwing. Every operation
 * turns any Throwable into a Failure that carries a read or write code and the exception text, but
 * rethrows CancellationException. Write steps run inside db.withTransaction, so each step commits
 * or rolls back as a whole. The annotation writes first resolve the payload's model and page
 * height, and refuse to start when that height is 0.
 */
package com.lorvivo.editor.data

import android.content.Context
import androidx.room.Room
import androidx.room.withTransaction
import java.util.concurrent.CancellationException
import migrations.LibMigrations
import annotation.model.AnnotPayload
import model.AnnotationModel
import model.getStyleOf
import app.annotation.AnnotationPageWriteSet
import app.annotation.FetchAnnotation
import app.annotation.FloatProvider
import storage.TextBlockInfo
import app.annotation.UpsertAndWritePayloadJob
import app.annotation.UpsertAnnotationJob

/**
 * With the default pageHeights, the provider returns 0f for every query.
 */
class AnnotationRepository(
    private val db: LibDatabase,
    private val pageHeights: FloatProvider = FloatProvider { 0f },
) {

    // Builds the database through openDatabase, so every repository made from a Context shares one
    // LibDatabase.
    constructor(context: Context, pageHeights: FloatProvider = FloatProvider { 0f }) : this(openDatabase(context), pageHeights)

    /**
     * Reads the stored rows of a page and the page's annotations, and pairs them into one
     * write set.
     */
    suspend fun planPageSave(
        fileId: Long,
        page: Int,
    ): AnnotationStoreResult<AnnotationPageWriteSet> = try {
        val rows = db.annotationDao().readPageHistory(fileId, page)
        // Only a Success builds a write set; a Failure from loading the annotations is returned as
        // it is, and the rows read just before are dropped.
        when (val graph = loadPageAnnotations(page, TextBlockInfo(this, fileId, page))) {
            is AnnotationStoreResult.Success -> AnnotationStoreResult.Success(
                AnnotationPageWriteSet(page, rows, graph.value),
            )
            is AnnotationStoreResult.Failure -> graph
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the calling coroutine is not reported as a store failure;
        // every method here keeps this order of catches.
        throw e
    } catch (e: Throwable) {
        // Any other error, including one from the DAO read, becomes a Failure tagged
        // "store-read-failed", unlike the "store-write-failed" tag the write methods use.
        AnnotationStoreResult.Failure("store-read-failed", e.toString())
    }

    /**
     * Post-save promotion, run in one transaction; returns the count it reports.
     */
    suspend fun promoteAfterSave(pageHistory: Long): AnnotationStoreResult<Int> = try {
        // The transaction's Long result is narrowed with toInt before it is wrapped.
        AnnotationStoreResult.Success(db.withTransaction(TextBlockInfo(this, pageHistory)).toInt())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        AnnotationStoreResult.Failure("store-write-failed", e.toString())
    }

    /** Deletes the stored rows of a document. */
    suspend fun purgeDocument(fileId: Long): AnnotationStoreResult<Int> = try {
        AnnotationStoreResult.Success(db.annotationWriteDao().purgeDocument(fileId).toInt())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        AnnotationStoreResult.Failure("store-write-failed", e.toString())
    }

    /**
     * Undo: looks up the next undo candidate and, when there is one, applies the step in a
     * transaction.
     */
    suspend fun undo(fileId: Long): AnnotationStoreResult<AnnotationModel?> = try {
        // When there is no candidate, the let block is skipped and the result is Success(null), so
        // "nothing to undo" is not reported as an error.
        val annotation = db.annotationDao().nextUndoCandidate(fileId)?.let {
            // 1 selects the undo step, 0 the redo step
            db.withTransaction(FetchAnnotation(this, it, 1))
        }
        AnnotationStoreResult.Success(annotation)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        AnnotationStoreResult.Failure("store-write-failed", e.toString())
    }

    /** Redo: the mirror of [undo]. */
    suspend fun redo(fileId: Long): AnnotationStoreResult<AnnotationModel?> = try {
        val annotation = db.annotationDao().nextRedoCandidate(fileId)?.let {
            db.withTransaction(FetchAnnotation(this, it, 0))
        }
        AnnotationStoreResult.Success(annotation)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        AnnotationStoreResult.Failure("store-write-failed", e.toString())
    }

    /**
     * Writes the annotation's header rect in a transaction. A page whose height is unknown (0)
     * fails without writing.
     */
    suspend fun updateHeaderRectKeepMeta(annotation: AnnotPayload): AnnotationStoreResult<Long> {
        val model = getStyleOf(annotation)
        val viewWidth = getPageHeight(model.page)
        // The check runs before the try, so a height of 0 returns writeFailure(model) without
        // opening a transaction; an exception from getStyleOf or getPageHeight is not caught here
        // and reaches the caller.
        if (viewWidth == 0f) return writeFailure(model)
        return try {
            AnnotationStoreResult.Success(
                db.withTransaction(UpsertAnnotationJob(this, model, viewWidth)),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            AnnotationStoreResult.Failure("store-write-failed", e.toString())
        }
    }

    /**
     * Writes the annotation together with its payload in a transaction. A page whose height is
     * unknown (0) fails without writing.
     */
    suspend fun upsert(annotation: AnnotPayload): AnnotationStoreResult<Long> {
        val model = getStyleOf(annotation)
        val viewWidth = getPageHeight(model.page)
        // Same guard as in updateHeaderRectKeepMeta; this job also receives the original
        // annotation, which is what it writes as the payload.
        if (viewWidth == 0f) return writeFailure(model)
        return try {
            AnnotationStoreResult.Success(
                db.withTransaction(UpsertAndWritePayloadJob(this, model, viewWidth, annotation)),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            AnnotationStoreResult.Failure("store-write-failed", e.toString())
        }
    }

    companion object {
        // Opens the shared database once, under the LibDatabase lock.
        private fun openDatabase(context: Context): LibDatabase {
            // The first read of LibDatabase.instance skips the lock when a database already
            // exists; the second read, inside synchronized, stops two threads that both saw null
            // from each building a database.
            val db = LibDatabase.instance ?: synchronized(LibDatabase) {
                // The application context is used so that the shared database does not keep an
                // Activity alive.
                LibDatabase.instance ?: Room.databaseBuilder(
                    context.applicationContext, LibDatabase::class.java, "lib_database",
                )
                    .apply { for (migration in LibMigrations.all) addMigrations(migration) }
                    .build()
                    .also { LibDatabase.instance = it }
            }
            return db
        }
    }
}
