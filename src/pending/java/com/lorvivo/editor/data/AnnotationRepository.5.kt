/*
 * Stores and reads PDF annotations through LibDatabase, scaling stored bounds by a per-page factor
 * from pageScale before handing them out. Suspend reads and writes wrap their outcome in
 * AnnotationStoreResult, turning any error other than cancellation into a Failure that carries
 * READ_FAILED_CODE or WRITE_FAILED_CODE and the error's text. The observe methods return flows
 * built from the DAOs' database handles, each passed through a FlowErrorHandler. Imports and the
 * page flow hand the repository itself to their helper objects, so those helpers can call back
 * into it.
 */
package com.lorvivo.editor.data

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers
import dao.AnnotationDao_Impl
import dao.AnnotationStateDao_Impl
import dao.PageQuery
import annotation.entity.AnnotationEntity
import java.util.concurrent.CancellationException
import model.AnnotationHeader
import model.PdfAnnotation
import query.IdQuery
import repository.FlowErrorHandler
import repository.ImportDocumentTransaction
import repository.ImportScanTransaction
import repository.PageAnnotationsFlow
import repository.PageMetrics
import repository.ScanImportResult
import repository.ScannedImport
import repository.StrictPageBlock
import repository.UndoRedoFlow

/**
 * Both constructor values are public vals, so callers can reach the same database and page metrics
 * the repository uses.
 */
class AnnotationRepository(
    val database: LibDatabase,
    val pageMetrics: PageMetrics,
) {

    /**
     * Returns null both when no row matches and when any exception is thrown, because runCatching
     * catches every Throwable and getOrNull discards it.
     */
    suspend fun headerById(id: Long): AnnotationHeader? =
        runCatching {
            val entity: AnnotationEntity? = cb.h1_2.D(
                (database.annotationStateDao() as AnnotationStateDao_Impl).__db,
                true,
                false,
                IdQuery(id, 4),
            )
            if (entity != null) {
                // The scale comes from the entity's own page, so bounds are converted for the page
                // the annotation sits on.
                val scale = pageScale(entity.page)
                // A row with a null id is reported with id 0L. Every other column passes through
                // unchanged, except bounds, which are combined with the page scale.
                AnnotationHeader(
                    entity.id ?: 0L,
                    entity.pdfId,
                    entity.page,
                    entity.type,
                    entity.color,
                    entity.opacity,
                    com.bumptech.glide.e_2.w(entity.bounds, scale),
                    entity.metaKey,
                    entity.createdAt,
                    entity.updatedAt,
                    entity.fromServer,
                    entity.payload,
                )
            } else {
                null
            }
        }.getOrNull()

    suspend fun importFromDocument(
        annotations: List<PdfAnnotation>,
    ): AnnotationStoreResult<Int> =
        try {
            // The transaction receives the annotations list and this repository, and its Int
            // result is reported as the imported count.
            val imported: Int = yi.j_2.H(database, ImportDocumentTransaction(annotations, this, null))
            AnnotationStoreResult.Success(imported)
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (error: Throwable) {
            AnnotationStoreResult.Failure(WRITE_FAILED_CODE, error.toString())
        }

    suspend fun importScanned(
        scan: ScannedImport,
    ): AnnotationStoreResult<ScanImportResult> =
        try {
            // The transaction receives this repository and the scan, and its ScanImportResult is
            // returned unchanged inside Success.
            val result: ScanImportResult = yi.j_2.H(database, ImportScanTransaction(this, scan, null))
            AnnotationStoreResult.Success(result)
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (error: Throwable) {
            AnnotationStoreResult.Failure(WRITE_FAILED_CODE, error.toString())
        }

    suspend fun markAllUserAnnotationsFromServer(
        pdfId: Long,
    ): AnnotationStoreResult<Int> =
        try {
            // The Int returned by the query is passed on unchanged as the success value.
            val updated: Int = cb.h1_2.D(
                (database.annotationStateDao() as AnnotationStateDao_Impl).__db,
                false,
                true,
                IdQuery(pdfId, 2),
            )
            AnnotationStoreResult.Success(updated)
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (error: Throwable) {
            AnnotationStoreResult.Failure(WRITE_FAILED_CODE, error.toString())
        }

    suspend fun markFromServer(
        pdfId: Long,
        metaKeys: List<String>,
    ): AnnotationStoreResult<Int> =
        try {
            // Counts from all groups are summed. For example, groups that update 2, 0 and 5 rows
            // give a total of 7.
            var total = 0
            // An empty key list never touches the DAO and succeeds with 0.
            if (!metaKeys.isEmpty()) {
                // Keys are written in groups, one DAO update per group.
                for (group in um.m.Q0(um.m.T0(metaKeys))) {
                    total += database.annotationDao().markMetaKeysFromServer(pdfId, group)
                }
            }
            AnnotationStoreResult.Success(total)
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (error: Throwable) {
            AnnotationStoreResult.Failure(WRITE_FAILED_CODE, error.toString())
        }

    fun newMetaKey(): String = PdfViewHelpers.randomKey("toString(...)")

    /**
     * Wraps the source in UndoRedoFlow with flag 0 and a handler whose third argument is 0.
     * observeCanUndo differs only in its query and those two values.
     */
    fun observeCanRedo(pdfId: Long): xn.i_2<Boolean> {
        val source = u8.r_2.V(
            (database.annotationDao() as AnnotationDao_Impl).__db,
            arrayOf("annotations"),
            IdQuery(pdfId, 19),
        )
        return xn.r_2(UndoRedoFlow(source, 0), FlowErrorHandler(3, null, 0))
    }

    fun observeCanUndo(pdfId: Long): xn.i_2<Boolean> {
        val source = u8.r_2.V(
            (database.annotationDao() as AnnotationDao_Impl).__db,
            arrayOf("annotations"),
            IdQuery(pdfId, 9),
        )
        return xn.r_2(UndoRedoFlow(source, 1), FlowErrorHandler(3, null, 1))
    }

    fun observeHasUnsavedChanges(pdfId: Long): xn.i_2<Boolean> {
        // Unlike the undo and redo flows, the source goes through xn.w0_2.l rather than an
        // UndoRedoFlow before error handling.
        val source = xn.w0_2.l(
            u8.r_2.V(
                (database.annotationStateDao() as AnnotationStateDao_Impl).__db,
                arrayOf("annotations"),
                IdQuery(pdfId, 1),
            ),
        )
        return xn.r_2(source, FlowErrorHandler(3, null, 2))
    }

    fun observePage(pdfId: Long, page: Int): xn.i_2<List<PdfAnnotation>> {
        val source = u8.r_2.V(
            (database.annotationDao() as AnnotationDao_Impl).__db,
            arrayOf("annotations"),
            PageQuery(pdfId, page, 1),
        )
        // PageAnnotationsFlow receives this repository and the page number along with the source.
        return xn.r_2(PageAnnotationsFlow(source, this, page), FlowErrorHandler(3, null, 3))
    }

    suspend fun pageAnnotations(
        pdfId: Long,
        page: Int,
    ): AnnotationStoreResult<List<PdfAnnotation>> =
        try {
            val scale = pageScale(page)
            // A zero scale means the page has no usable geometry, so nothing is loaded.
            val annotations: List<PdfAnnotation> = if (scale == 0.0f) {
                emptyList()
            } else {
                // Entities are fetched only after the scale is known to be nonzero.
                val entities: List<AnnotationEntity> = cb.h1_2.D(
                    (database.annotationDao() as AnnotationDao_Impl).__db,
                    true,
                    false,
                    PageQuery(pdfId, page, 0),
                )
                val mapped = ArrayList<PdfAnnotation>()
                // Each entity is converted with the same page scale, and entities for which
                // toAnnotation returns null are dropped. For example, five rows with one
                // unconvertible entity give a list of four.
                for (entity in entities) {
                    val annotation = toAnnotation(entity, scale)
                    if (annotation != null) {
                        mapped.add(annotation)
                    }
                }
                mapped
            }
            AnnotationStoreResult.Success(annotations)
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (error: Throwable) {
            // Read paths report READ_FAILED_CODE, while imports and the from-server markers use
            // WRITE_FAILED_CODE.
            AnnotationStoreResult.Failure(READ_FAILED_CODE, error.toString())
        }

    /**
     * Delegates to runForPage with a StrictPageBlock that carries this repository, pdfId and page.
     * The return type is whatever runForPage yields.
     */
    suspend fun pageAnnotationsStrict(pdfId: Long, page: Int) =
        runForPage(page, StrictPageBlock(this, pdfId, page, null, 0))

    suspend fun pagesToSave(
        pdfId: Long,
    ): AnnotationStoreResult<List<Int>> =
        try {
            // The page numbers come straight from the query and are returned without any sorting
            // or deduplication here.
            val pages: List<Int> = cb.h1_2.D(
                (database.annotationDao() as AnnotationDao_Impl).__db,
                true,
                false,
                IdQuery(pdfId, 13),
            )
            AnnotationStoreResult.Success(pages)
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (error: Throwable) {
            AnnotationStoreResult.Failure(READ_FAILED_CODE, error.toString())
        }
}

/**
 * Read failures pair this code with the exception's toString text.
 */
internal const val READ_FAILED_CODE = "store-read-failed"

internal const val WRITE_FAILED_CODE = "store-write-failed"
