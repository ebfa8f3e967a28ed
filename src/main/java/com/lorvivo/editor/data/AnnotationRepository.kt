/*
 * Stores annotation payloads in the Room database and mirrors their coordinates against the page
 * height on the way in. getPageHeight asks the backend for a page's height and turns any unusable
 * value into PAGE_HEIGHT_UNKNOWN. The companion's failure builders report that case, naming the
 * page and the annotation's metaKey. writePayload picks a branch by the payload's concrete type.
 * Each branch clears that type's detail rows before inserting new ones, so a payload with null
 * details leaves no new detail row. flipState changes an annotation header's state inside a
 * transaction.
 *
 * Turns one stored annotation into the app's typed annotation model by reading its comments and
 * its type-specific row from the local database. mapAnnotation first builds a base
 * AnnotationModel2 from the entity and then loads the comment rows. It then maps the stored entity
 * type to an AnnotationType, queries the DAO for that type, and wraps the base model, the
 * converted details and usually the comments in the matching relational model. Point geometry is
 * converted against the page height so each stored y becomes pageHeightPdfPt minus y, while quad
 * data goes to AnnotationSaver.fromJson2 with the same height. A missing id, a missing subtype row
 * or an unmapped type yields null.
 *
 * Reads and writes a PDF's annotation history through the database DAO and turns every outcome
 * into an AnnotationStoreResult instead of letting exceptions escape. Each method makes its DAO
 * call or conversion pass and wraps the value in Success. Cancellation is rethrown so coroutine
 * scopes still stop, and any other throwable becomes a Failure whose code separates read failures
 * from write failures. Page loading needs the page height before it fetches any entities.
 *
 * Connects callers to the annotation and comment tables. Reads turn DAO entities into
 * AnnotationStoreResult values or models, and writes return row ids or counts. Reads look up each
 * page's height with readPageHeight and convert entities with mapAnnotation, and a height of 0f
 * marks an entity as unusable. Most methods rethrow coroutine cancellation and turn any other
 * throwable into a Failure with one of the fixed error codes. saveAnnotation and insertAnnotations
 * let exceptions reach the caller, and findHeader returns null instead.
 *
 * Stores and reads PDF annotations through LibDatabase, scaling stored bounds by a per-page factor
 * from pageScale before handing them out. Suspend reads and writes wrap their outcome in
 * AnnotationStoreResult, turning any error other than cancellation into a Failure that carries
 * READ_FAILED_CODE or WRITE_FAILED_CODE and the error's text. The observe methods return flows
 * built from the DAOs' database handles, each passed through a FlowErrorHandler. Imports and the
 * page flow hand the repository itself to their helper objects, so those helpers can call back
 * into it.
 *
 * Wraps a Room LibDatabase so that page reads, post-save promotion, document purges, undo, redo
 * and annotation writes each return an AnnotationStoreResult instead of throwing. Every operation
 * turns any Throwable into a Failure that carries a read or write code and the exception text, but
 * rethrows CancellationException. Write steps run inside db.withTransaction, so each step commits
 * or rolls back as a whole. The annotation writes first resolve the payload's model and page
 * height, and refuse to start when that height is 0.
 */
package com.lorvivo.editor.data

import android.content.Context
import androidx.room.coroutines.createFlow
import androidx.room.withTransaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.room.util.performSuspending
import annotation.entity.AnnotationEntity
import annotation.entity.*
import annotation.entity.AnnotationState2
import annotation.entity.AnnotationType2
import annotation.entity.Coordinates2
import android.graphics.RectF
import dao.AnnotationDao
import payload.PayloadEntry
import entity.CircleEntity
import annotation.entity.FreeTextEntity
import annotation.entity.HighlightEntity
import annotation.entity.InkEntity
import annotation.entity.LineEntity
import annotation.entity.LinkEntity
import annotation.entity.PolygonEntity
import entity.PopupEntity
import entity.RedactEntity
import entity.SquareEntity
import entity.StampEntity
import entity.TextNoteEntity
import geometry.CoordinateFlipper
import app.annotation.FloatProvider
import annotation.model.AnnotationModel2
import model.AnnotationPayload
import payload.CirclePayload
import payload.FreeTextPayload
import payload.GenericPayload
import payload.HighlightPayload
import payload.InkPayload
import payload.LinePayload
import payload.LinkPayload
import payload.PolygonPayload
import payload.PopupPayload
import payload.RedactPayload
import payload.SquarePayload
import payload.StampPayload
import payload.TextNotePayload
import annotations.AnnotationWithCommentRelationalModel2
import annotations.AnnotationWithFileAttachmentRelationalModel2
import annotations.AnnotationWithFreeTextRelationalModel2
import annotations.AnnotationWithHighlightRelationalModel2
import annotations.AnnotationWithInkRelationalModel2
import annotations.AnnotationWithLineRelationalModel2
import annotations.AnnotationWithLinkRelationalModel2
import annotations.AnnotationWithPolygonRelationalModel2
import annotations.AnnotationWithPolylineRelationalModel2
import annotations.AnnotationWithReferenceRelationalModel2
import annotations.AnnotationWithSquigglyRelationalModel2
import annotations.AnnotationWithStampRelationalModel2
import annotations.AnnotationWithStrikeThroughRelationalModel2
import annotations.AnnotationWithUnderlineRelationalModel2
import app.annotation.AnnotationSaver
import entity.AnnotationEntityType
import annotation.model.StrikeThroughModel2
import annotation.model.CommentModel2
import annotation.model.FileAttachmentModel2
import annotation.model.FreeTextModel2
import annotation.model.HighlightModel2
import annotation.model.InkModel2
import annotation.model.LineModel2
import annotation.model.LinkModel2
import annotation.model.UnderlineModel2
import annotation.model.PolygonModel2
import annotation.model.PolylineModel2
import annotation.model.SquigglyModel2
import annotation.model.StampModel2
import java.util.concurrent.CancellationException
import annotation.model.AnnotPayload
import annotation.entity.CommentEntity
import app.annotation.DeleteMetaKeysJob
import app.helpers.runInTransaction
import com.bumptech.glide.e_2 as DocumentHelper
import java.util.UUID
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers
import dao.AnnotationDao_Impl
import dao.AnnotationStateDao_Impl
import dao.PageQuery
import model.AnnotationHeader
import model.PdfAnnotation
import query.IdQuery
import repository.FlowErrorHandler
import repository.ImportDocumentTransaction
import app.annotation.syncPageAnnotations
import app.annotation.AnnotationCollector
import repository.ScanImportResult
import repository.ScannedImport
import repository.StrictPageBlock
import app.annotation.CollectorWrapper
import androidx.room.Room
import migrations.LibMigrations
import model.AnnotationModel
import model.getStyleOf
import app.annotation.AnnotationPageWriteSet
import app.annotation.FetchAnnotation
import storage.TextBlockInfo
import app.annotation.UpsertAndWritePayloadJob
import app.annotation.UpsertAnnotationJob

/**
 * Holds the database whose DAOs supply comment and subtype rows; every lookup happens inside
 * mapAnnotation, which suspends and so must be called from a coroutine.
 */
/**
 * Both constructor values are public vals, so callers can reach the same database and page metrics
 * the repository uses.
 */
/**
 * With the default pageHeights, the provider returns 0f for every query.
 */
class AnnotationRepository @JvmOverloads constructor(
    context: Context,
    val backend: FloatProvider = FloatProvider(context),
) {

    companion object {

        // Zero can stand for an unknown height because getPageHeight never returns a real height
        // of zero or less.
        const val PAGE_HEIGHT_UNKNOWN = 0f

        const val SQL_VARIABLE_CHUNK = 200

        @JvmStatic
        fun writeFailure(annotation: AnnotationModel2) = AnnotationStoreResult.Failure(
            "store-write-failed",
            "page ${annotation.page} has no known height; refusing to convert /NM " +
                annotation.metaKey
        )

        // Carries the same message as writeFailure, but for a stored entity and under the
        // store-read-failed code, so callers can tell the read direction from the write direction.
        @JvmStatic
        fun readFailure(annotation: AnnotationEntity) = AnnotationStoreResult.Failure(
            "store-read-failed",
            "page ${annotation.page} has no known height; refusing to convert /NM " +
                annotation.metaKey
        )

        // Mirrors every y of an x,y list against the page height; odd-length lists are copied unchanged.
        private fun flipPoints(points: FloatArray?, pageHeight: Float): FloatArray? {
            // Null passes through so each caller picks its own fallback: ink and polygon
            // substitute an empty array, while highlight and redact store null.
            if (points == null) return null
            // A copy is returned rather than the input array, so the stored value never shares the
            // caller's array.
            if (points.size % 2 != 0) return points.copyOf()
            val flipped = FloatArray(points.size)
            // With pageHeight 792, [10, 100, 20, 700] becomes [10, 692, 20, 92], and applying the
            // function again restores the input.
            for (i in points.indices step 2) {
                flipped[i] = points[i]
                flipped[i + 1] = pageHeight - points[i + 1]
            }
            return flipped
        }
        const val ERROR_STORE_NOT_FOUND = "store-not-found"

        const val ERROR_STORE_PAYLOAD_MISSING = "store-payload-missing"

        const val ERROR_STORE_READ_FAILED = "store-read-failed"

        const val ERROR_STORE_WRITE_FAILED = "store-write-failed"
        // Opens the shared database once, under the LibDatabase lock.
        private fun openDatabase(context: Context): LibDatabase {
            // The first read of LibDatabase.instance skips the lock when a database already
            // exists; the second read, inside synchronized, stops two threads that both saw null
            // from each building a database.
            val db = LibDatabase.instance ?: synchronized(LibDatabase.lock) {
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


    /**
     * Every DAO used below comes from this one database handle, obtained when the repository is
     * built.
     */
    val database: LibDatabase = openDatabase(context)

    /**
     * A null id returns null without touching the database. Otherwise the function returns the
     * header DAO's updateState result from inside the transaction.
     */
    private suspend fun flipState(annotationId: Long?, state: Int): Int? {
        if (annotationId == null) return null
        return database.withTransaction {
            getHeaders().updateState(annotationId, state)
        }
    }

    private fun getHeaders() = database.headerDao()

    private fun getStore() = database.storeDao()

    // Replaces the stored type-specific rows of an annotation with the payload's, mirroring y
    // coordinates against the page height on the way in.
    suspend fun writePayload(annotationId: Long, payload: AnnotationPayload, pageHeight: Float) {
        // No transaction is opened here, so the deletes and inserts of one branch run as separate
        // DAO calls unless the caller wraps them. Every branch deletes before it inserts.
        when (payload) {
            is GenericPayload -> {
                // Generic payloads have no detail table, so only their entries are replaced.
                getStore().deleteEntries(annotationId)
                writeEntries(annotationId, payload.entries)
            }
            is LinePayload -> {
                getStore().deleteLineDetails(annotationId)
                val details = payload.details
                if (details != null) {
                    // Line, square, circle, link and popup geometry all go through
                    // CoordinateFlipper.flipY with the same page height, and their style is stored
                    // unchanged.
                    database.lineDao().insert(
                        LineEntity(
                            null, annotationId, details.style,
                            CoordinateFlipper.flipY(details.geometry, pageHeight)
                        )
                    )
                }
                getStore().deleteEntries(annotationId)
                writeEntries(annotationId, payload.entries)
            }
            is SquarePayload -> {
                getStore().deleteSquareDetails(annotationId)
                val details = payload.details
                if (details != null) {
                    database.squareDao().insert(
                        SquareEntity(
                            null, annotationId, details.style,
                            CoordinateFlipper.flipY(details.geometry, pageHeight)
                        )
                    )
                }
                getStore().deleteEntries(annotationId)
                writeEntries(annotationId, payload.entries)
            }
            is CirclePayload -> {
                getStore().deleteCircleDetails(annotationId)
                val details = payload.details
                if (details != null) {
                    database.circleDao().insert(
                        CircleEntity(
                            null, annotationId, details.style,
                            CoordinateFlipper.flipY(details.geometry, pageHeight)
                        )
                    )
                }
                getStore().deleteEntries(annotationId)
                writeEntries(annotationId, payload.entries)
            }
            is LinkPayload -> {
                getStore().deleteLinkDetails(annotationId)
                val details = payload.details
                if (details != null) {
                    database.linkDao().insert(
                        LinkEntity(
                            null, annotationId, details.style,
                            CoordinateFlipper.flipY(details.geometry, pageHeight)
                        )
                    )
                }
                getStore().deleteEntries(annotationId)
                writeEntries(annotationId, payload.entries)
            }
            is InkPayload -> {
                getStore().deleteInkDetails(annotationId)
                val details = payload.details
                if (details != null) {
                    // A null stroke becomes an empty array and a null stroke list becomes an empty
                    // list, so the entity always receives non-null arrays.
                    val strokes = details.strokes?.map { stroke ->
                        flipPoints(stroke, pageHeight) ?: FloatArray(0)
                    } ?: emptyList()
                    database.inkDao().insert(
                        InkEntity(
                            null, annotationId, strokes.toTypedArray(), details.smooth,
                            details.width, details.color, details.opacity
                        )
                    )
                }
                getStore().deleteEntries(annotationId)
                writeEntries(annotationId, payload.entries)
            }
            is PolygonPayload -> {
                getStore().deletePolygonDetails(annotationId)
                val details = payload.details
                if (details != null) {
                    // Vertices are one flat x,y list, and flipPoints copies an odd-length list
                    // without mirroring it.
                    val vertices = flipPoints(details.vertices, pageHeight) ?: FloatArray(0)
                    database.polygonDao().insert(
                        PolygonEntity(
                            null, annotationId, vertices, details.style, details.color,
                            details.opacity
                        )
                    )
                }
                getStore().deleteEntries(annotationId)
                writeEntries(annotationId, payload.entries)
            }
            is HighlightPayload -> {
                getStore().deleteHighlightDetails(annotationId)
                val details = payload.details
                if (details != null) {
                    // Unlike ink and polygon, a null quadPoints array is stored as null.
                    database.highlightDao().insert(
                        HighlightEntity(
                            null, annotationId, details.color,
                            flipPoints(details.quadPoints, pageHeight)
                        )
                    )
                }
                getStore().deleteEntries(annotationId)
                writeEntries(annotationId, payload.entries)
            }
            is RedactPayload -> {
                getStore().deleteRedactDetails(annotationId)
                val details = payload.details
                if (details != null) {
                    database.redactDao().insert(
                        RedactEntity(
                            null, annotationId, details.overlayText, details.fillColor,
                            details.color, flipPoints(details.quadPoints, pageHeight)
                        )
                    )
                }
                getStore().deleteEntries(annotationId)
                writeEntries(annotationId, payload.entries)
            }
            is FreeTextPayload -> {
                getStore().deleteFreeTextDetails(annotationId)
                getStore().deleteEntries(annotationId)
                writeEntries(annotationId, payload.entries)
                // Free text has no coordinates to mirror. This branch replaces the generic
                // entries first, and it returns here when details is null.
                val details = payload.details ?: return
                database.freeTextDao().insert(
                    FreeTextEntity(
                        null, annotationId, details.fontName, details.fontSize,
                        details.alignment, details.textColor, details.contents
                    )
                )
            }
            is TextNotePayload -> {
                getStore().deleteTextNoteDetails(annotationId)
                getStore().deleteEntries(annotationId)
                writeEntries(annotationId, payload.entries)
                // As with free text, the generic entries are replaced before the detail row.
                val details = payload.details ?: return
                database.textNoteDao().insert(
                    TextNoteEntity(null, annotationId, details.state, details.iconName, details.contents)
                )
            }
            is PopupPayload -> {
                getStore().deletePopupDetails(annotationId)
                val details = payload.details
                if (details != null) {
                    database.popupDao().insert(
                        PopupEntity(
                            null, annotationId, details.style,
                            CoordinateFlipper.flipY(details.geometry, pageHeight)
                        )
                    )
                }
                getStore().deleteEntries(annotationId)
                writeEntries(annotationId, payload.entries)
            }
            is StampPayload -> {
                getStore().deleteStampDetails(annotationId)
                val details = payload.details
                // Stamp details hold no geometry, so pageHeight plays no part in this branch.
                if (details != null) {
                    database.stampDao().insert(
                        StampEntity(
                            null, annotationId, details.kind, details.name, details.title,
                            details.subject
                        )
                    )
                }
                getStore().deleteEntries(annotationId)
                writeEntries(annotationId, payload.entries)
            }
            else -> error("no writer for " + payload.javaClass.name)
        }
    }

    // Returns the page's height, or PAGE_HEIGHT_UNKNOWN when the backend has no finite positive value.
    fun getPageHeight(page: Int): Float {
        val height = backend.get(page)
        // NaN, infinities, zero and negative values all map to PAGE_HEIGHT_UNKNOWN. For example,
        // 792f is returned as is, while -5f and NaN both give 0f.
        return height.takeIf { it.isFinite() && it > 0f } ?: PAGE_HEIGHT_UNKNOWN
    }

    // Maps a stored annotation entity, with its comments and its type-specific row,
    // to the annotation model the app uses.
    suspend fun mapAnnotation(annotation: AnnotationEntity, pageHeightPdfPt:Float): AnnotationWithReferenceRelationalModel2? {
        // Without a stored id there is nothing to join comment or subtype rows to, so an entity
        // with no id maps to null before any query runs.
        val annotationId = annotation.id ?: return null
        // The rect is passed through e_2.w together with the page height, and every other base
        // field is copied as stored. The id fallback of 0 can never apply here because the early
        // return above already proved the id non-null.
        val aMappedAnnotation = AnnotationModel2(
            annotation.id ?: 0,
            annotation.documentId,
            annotation.pageIndex,
            annotation.createdAt,
            annotation.type,
            annotation.author,
            com.bumptech.glide.e_2.w(annotation.rect, pageHeightPdfPt),
            annotation.hidden,
            annotation.contents,
            annotation.style,
            annotation.border,
            annotation.locked
        )

        // Comments are loaded for every type, including free text and stamps whose models never
        // receive them; a comment row without an id is given 0.
        val comments = database.commentDao().getAnnotationComments(annotationId).map { comment ->
            CommentModel2(comment.id ?: 0, comment.state, comment.author, comment.text, comment.annotationId)
        }

        // Stored types without an app annotation type map to null.
        val annotationType = when (annotation.type) {
            AnnotationEntityType.COMMENT -> AnnotationType.COMMENT
            AnnotationEntityType.HIGHLIGHT -> AnnotationType.HIGHLIGHT
            AnnotationEntityType.STRIKE_THROUGH -> AnnotationType.STRIKE_THROUGH
            AnnotationEntityType.UNDERLINE -> AnnotationType.UNDERLINE
            AnnotationEntityType.SQUIGGLY -> AnnotationType.SQUIGGLY
            AnnotationEntityType.INK -> AnnotationType.INK
            AnnotationEntityType.LINE -> AnnotationType.LINE
            // UNSUPPORTED rows map to null, which sends the second when to its null branch without
            // touching any subtype table.
            AnnotationEntityType.UNSUPPORTED -> null
            AnnotationEntityType.FILE_ATTACHMENT -> AnnotationType.FILE_ATTACHMENT
            AnnotationEntityType.POLYGON -> AnnotationType.POLYGON
            AnnotationEntityType.POLYLINE -> AnnotationType.POLYLINE
            AnnotationEntityType.FREE_TEXT -> AnnotationType.FREE_TEXT
            AnnotationEntityType.STAMP -> AnnotationType.STAMP
            AnnotationEntityType.LINK -> AnnotationType.LINK
            else -> null
        }

        // Each subtype row is translated into its model and combined with the base
        // annotation data and, except for free text and stamps, its comments.
        return when (annotationType) {
            AnnotationType.COMMENT -> {
                // A comment annotation has no subtype table of its own and its content is the
                // comment list, so one with no comment rows maps to null.
                if (comments.isEmpty()) {
                    null
                } else {
                    AnnotationWithCommentRelationalModel2(
                        aMappedAnnotation,
                        comments
                    )
                }
            }

            AnnotationType.HIGHLIGHT -> {
                // Every subtype branch returns null from the whole function when its row is
                // absent, so such an annotation is dropped rather than shown with empty details.
                val entity = database.highlightDao().getAnnotationHighlight(annotationId) ?: return null
                // The stored quads are decoded by AnnotationSaver.fromJson2 with the page height,
                // the same decoding used by the underline, strike-through, squiggly and link
                // branches.
                val rectsPdfPt = AnnotationSaver.fromJson2(entity.quads, pageHeightPdfPt)
                AnnotationWithHighlightRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = HighlightModel2(entity.id ?: 0, entity.annotationId, entity.pdfText, rectsPdfPt),
                    comments = comments
                )
            }

            AnnotationType.UNDERLINE -> {
                val entity = database.underlineDao().getAnnotationUnderline(annotationId) ?: return null

                // Underline details use UnderlineModel2, whose argument order differs from
                // HighlightModel2: row id, text, decoded quads, then annotation id.
                AnnotationWithUnderlineRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = UnderlineModel2(entity.id ?: 0, entity.pdfText, AnnotationSaver.fromJson2(entity.quads,pageHeightPdfPt), entity.annotationId),
                    comments = comments
                )
            }

            AnnotationType.STRIKE_THROUGH -> {
                val entity =
                    database.strikeThroughDao().getStrikeThrough(annotationId) ?: return null
                val rectsPdfPt = AnnotationSaver.fromJson2(entity.quads, pageHeightPdfPt)

                // StrikeThroughModel2 is filled in the order text, rects, annotation id, row id, so the
                // two ids sit at the end in the reverse of most other models here.
                AnnotationWithStrikeThroughRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = StrikeThroughModel2(
                        entity.pdfText,
                        rectsPdfPt,
                        entity.annotationId,
                        entity.id ?: 0
                    ),
                    comments = comments
                )
            }

            AnnotationType.SQUIGGLY -> {
                val entity =
                    database.squigglyDao().getSquiggly(annotationId) ?: return null
                val rectsPdfPt = AnnotationSaver.fromJson2(entity.quads, pageHeightPdfPt)

                // SquigglyModel2 takes the row id before the annotation id, unlike StrikeThroughModel2 in
                // the branch above.
                AnnotationWithSquigglyRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = SquigglyModel2(
                        entity.pdfText,
                        rectsPdfPt,
                        entity.id ?: 0,
                        entity.annotationId
                    ),
                    comments = comments
                )
            }

            AnnotationType.INK -> {
                val entity = database.inkDao().getAnnotationInk(annotationId) ?: return null
                // The loop below treats each stroke as interleaved x, y pairs and builds a new
                // array per stroke, so the entity's arrays are never modified.
                val mappedInkPoints = entity.inkList.toList()

                val mappedInkList = mappedInkPoints.map { pointsArray ->
                    if (pointsArray == null) {
                        // A null stroke becomes an empty array, so the resulting list holds no
                        // nulls.
                        FloatArray(0)
                    } else if (pointsArray.size % 2 != 0) {
                        // An odd-length stroke cannot be split into pairs, so it is copied with no
                        // value flipped.
                        pointsArray.copyOf()
                    } else {
                        FloatArray(pointsArray.size).also { mapped ->
                            var i = 0
                            // The even-length check above guarantees that i + 1 stays in range on
                            // every step.
                            while (i < pointsArray.size) {
                                mapped[i] = pointsArray[i]
                                // Flips y against the page height: with pageHeightPdfPt 792 a
                                // stored point (100, 700) becomes (100, 92), and applying the same
                                // flip again restores 700.
                                mapped[i + 1] = pageHeightPdfPt - pointsArray[i + 1]
                                i += 2
                            }
                        }
                    }
                }.toMutableList()

                // The strokes go to InkModel2 as a mutable list of fresh arrays, together with the
                // stored signature flag, stroke width, color and rotation.
                AnnotationWithInkRelationalModel2(
                    aMappedAnnotation,
                    InkModel2(entity.id ?: 0, mappedInkList, entity.annotationId, entity.isSignature, entity.strokeWidth, entity.strokeColor, entity.rotationDegrees),
                    comments
                )
            }

            AnnotationType.LINE -> {
                val entity = database.lineDao().getAnnotationLine(annotationId) ?: return null
                val rawLinePoints = entity.linePoints
                // Line points follow the ink stroke rules but are never null: odd lengths are
                // copied unflipped, and even lengths have every second value mirrored, so [10, 20,
                // 30, 40] with height 100 becomes [10, 80, 30, 60].
                val mappedLinePoints = when {
                    rawLinePoints.size % 2 != 0 -> rawLinePoints.copyOf()
                    else -> FloatArray(rawLinePoints.size).also { mapped ->
                        var i = 0
                        while (i < rawLinePoints.size) {
                            mapped[i] = rawLinePoints[i]
                            mapped[i + 1] = pageHeightPdfPt - rawLinePoints[i + 1]
                            i += 2
                        }
                    }
                }

                AnnotationWithLineRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = LineModel2(entity.id ?: 0, entity.startStyle, entity.endStyle, entity.borderWidth, "", entity.annotationId, mappedLinePoints),
                    comments = comments
                )
            }

            AnnotationType.POLYGON -> {
                val entity = database.polygonDao().getAnnotationPolygon(annotationId) ?: return null
                val rawVertices = entity.vertices
                val mappedVertices = when {
                    // A null vertex array stays null in PolygonModel2 instead of becoming empty,
                    // unlike a null ink stroke.
                    rawVertices == null -> null
                    // As with ink and lines, an odd number of values is copied without flipping.
                    rawVertices.size % 2 != 0 -> rawVertices.copyOf()
                    else -> FloatArray(rawVertices.size).also { mapped ->
                        var i = 0
                        while (i < rawVertices.size) {
                            mapped[i] = rawVertices[i]
                            mapped[i + 1] = pageHeightPdfPt - rawVertices[i + 1]
                            i += 2
                        }
                    }
                }

                AnnotationWithPolygonRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = PolygonModel2(entity.id ?: 0, entity.fillColor, mappedVertices, entity.annotationId),
                    comments = comments
                )
            }

            AnnotationType.POLYLINE -> {
                val entity = database.polylineDao().getAnnotationPolyline(annotationId) ?: return null
                val rawVertices = entity.vertices
                // Polyline vertices use the same null, odd-length and flip rules as polygons, and
                // the model also carries the stored start and end styles.
                val mappedVertices = when {
                    rawVertices == null -> null
                    rawVertices.size % 2 != 0 -> rawVertices.copyOf()
                    else -> FloatArray(rawVertices.size).also { mapped ->
                        var i = 0
                        while (i < rawVertices.size) {
                            mapped[i] = rawVertices[i]
                            mapped[i + 1] = pageHeightPdfPt - rawVertices[i + 1]
                            i += 2
                        }
                    }
                }

                AnnotationWithPolylineRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = PolylineModel2(entity.id ?: 0, entity.fillColor, mappedVertices, entity.startStyle, entity.endStyle, entity.annotationId),
                    comments = comments
                )
            }

            AnnotationType.FREE_TEXT -> {
                val entity =
                    database.freeTextDao().getFreeText(annotationId) ?: return null

                // Free text details carry font, size, alignment, border color and content as
                // stored, and the comment list loaded above is not passed on.
                AnnotationWithFreeTextRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = FreeTextModel2(
                        entity.fontName,
                        entity.fontSize,
                        entity.alignmentType,
                        entity.borderColor,
                        entity.content,
                        entity.annotationId,
                        entity.id ?: 0
                    )
                )
            }

            AnnotationType.STAMP -> {
                val entity = database.stampDao().getAnnotationStamp(annotationId) ?: return null

                // Stamp details are ordered row id, type, author, annotation id, file path, and
                // like free text they carry no comments.
                AnnotationWithStampRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = StampModel2(entity.id ?: 0, entity.type, entity.author, entity.annotationId ,entity.filePath)
                )
            }

            AnnotationType.LINK -> {
                val entity = database.linkDao().getAnnotationLink(annotationId) ?: return null
                // Link areas are decoded from quads the same way as highlights, so both share one
                // coordinate convention.
                val rectsPdfPt = AnnotationSaver.fromJson2(entity.quads, pageHeightPdfPt)

                AnnotationWithLinkRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = LinkModel2(entity.id ?: 0, entity.url, rectsPdfPt, entity.annotationId),
                    comments = comments
                )
            }

            AnnotationType.FILE_ATTACHMENT -> {
                val entity = database.fileAttachmentDao().getAnnotationFile(annotationId) ?: return null

                // File attachment details keep the stored name, type, path and size unchanged, and
                // no geometry conversion applies.
                AnnotationWithFileAttachmentRelationalModel2(
                    aMappedAnnotation,
                    FileAttachmentModel2(entity.id ?: 0, entity.annotationId, entity.fileName, entity.attachmentType, entity.filePath, entity.fileSize),
                    comments
                )
            }

            // Reached only for UNSUPPORTED entities, which the first when mapped to null.
            null -> null
        }
    }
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
                            else -> null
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
    /**
     * Every annotation of [pdfId], mapped to its payload. Annotations whose page height
     * reads as 0 are skipped. Read failure is `store-read-failed`, never an empty list.
     */
    suspend fun documentAnnotations(pdfId: Long): AnnotationStoreResult<Any?> = try {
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
    suspend fun find(pdfId: Long, metaKey: String): AnnotationStoreResult<Any?> = try {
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
                if (pageHeight == 0f) return@let null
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
    ): AnnotationStoreResult<Any?> {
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
    suspend fun hasUnsavedChanges(pdfId: Long): AnnotationStoreResult<Any?> = try {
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

    /**
     * Returns null both when no row matches and when any exception is thrown, because runCatching
     * catches every Throwable and getOrNull discards it.
     */
    suspend fun headerById(id: Long): AnnotationHeader? =
        runCatching {
            val entity = performSuspending(
                (database.annotationStateDao() as AnnotationStateDao_Impl).__db,
                true,
                false,
                IdQuery(id, 4),
            ) as AnnotationEntity?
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
            val imported: Int = database.withTransaction(ImportDocumentTransaction(annotations, this, null))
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
            val result: ScanImportResult = database.withTransaction { syncPageAnnotations(this, scan) }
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
            val updated = performSuspending(
                (database.annotationStateDao() as AnnotationStateDao_Impl).__db,
                false,
                true,
                IdQuery(pdfId, 2),
            ) as Int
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
                for (group in metaKeys.distinct().toList()) {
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
     * Wraps the source in CollectorWrapper with flag 0 and a handler whose third argument is 0.
     * observeCanUndo differs only in its query and those two values.
     */
    fun observeCanRedo(pdfId: Long): Flow<Boolean> {
        val source = createFlow(
            (database.annotationDao() as AnnotationDao_Impl).__db,
            false,
            arrayOf("annotations"),
            IdQuery(pdfId, 19),
        )
        return (CollectorWrapper(source, 0) as Flow<Boolean>).catch(FlowErrorHandler(3, null, 0))
    }

    fun observeCanUndo(pdfId: Long): Flow<Boolean> {
        val source = createFlow(
            (database.annotationDao() as AnnotationDao_Impl).__db,
            false,
            arrayOf("annotations"),
            IdQuery(pdfId, 9),
        )
        return (CollectorWrapper(source, 1) as Flow<Boolean>).catch(FlowErrorHandler(3, null, 1))
    }

    fun observeHasUnsavedChanges(pdfId: Long): Flow<Boolean> {
        // Unlike the undo and redo flows, the source goes through distinctUntilChanged rather than
        // a CollectorWrapper before error handling.
        val source =
            createFlow(
                (database.annotationStateDao() as AnnotationStateDao_Impl).__db,
                false,
                arrayOf("annotations"),
                IdQuery(pdfId, 1),
            ).distinctUntilChanged()
        return (source as Flow<Boolean>).catch(FlowErrorHandler(3, null, 2))
    }

    fun observePage(pdfId: Long, page: Int): Flow<List<AnnotationModel2>> {
        val source = createFlow(
            (database.annotationDao() as AnnotationDao_Impl).__db,
            false,
            arrayOf("annotations"),
            PageQuery(pdfId, page, 1),
        )
        // AnnotationCollector receives this repository and the page number along with the source.
        return (AnnotationCollector(source, this, page) as Flow<List<AnnotationModel2>>).catch(FlowErrorHandler(3, null, 3))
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
                val entities = performSuspending(
                    (database.annotationDao() as AnnotationDao_Impl).__db,
                    true,
                    false,
                    PageQuery(pdfId, page, 0),
                ) as List<AnnotationEntity>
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
            val pages = performSuspending(
                (database.annotationDao() as AnnotationDao_Impl).__db,
                true,
                false,
                IdQuery(pdfId, 13),
            ) as List<Int>
            AnnotationStoreResult.Success(pages)
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (error: Throwable) {
            AnnotationStoreResult.Failure(READ_FAILED_CODE, error.toString())
        }

    // Builds the database through openDatabase, so every repository made from a Context shares one
    // LibDatabase.
    constructor(context: Context, onError: (String, String) -> Unit) : this(context, FloatProvider(context))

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

    /** The same database under the name the later store steps use. */
    val db: LibDatabase get() = database

    /** The annotations DAO the store's jobs run their statements on. */
    @get:JvmName("storeDao")
    val store: AnnotationDao get() = database.getAnnotationDao()

    private fun readPageHeight(page: Int): Float = getPageHeight(page)

    /** The page's height, which the stored bounds are flipped against. */
    fun pageScale(page: Int): Float = getPageHeight(page)

    suspend fun toAnnotation(entity: AnnotationEntity, pageHeight: Float): AnnotPayload? = mapAnnotation(entity, pageHeight)

    @JvmName("mapAnnotationOf")
    private suspend fun AnnotationEntity.mapAnnotation(pageHeight: Float): AnnotPayload? = mapAnnotation(this, pageHeight)

    private suspend fun writeEntries(annotationId: Long, entries: List<PayloadEntry>) = getStore().insertEntries(annotationId, entries)

    private suspend fun <R> runForPage(page: Int, block: suspend (Float) -> R): R = block(pageScale(page))

    // The editor view's calls, on the members above.

    /** Every stored annotation of the document; a failed read gives an empty list. */
    @Suppress("UNCHECKED_CAST")
    suspend fun annotationsFor(pdfId: Long): List<AnnotPayload> =
        ((documentAnnotations(pdfId) as? AnnotationStoreResult.Success<*>)?.value as? List<AnnotPayload>).orEmpty()

    /** The stored annotations of one page; a failed read gives an empty list. */
    suspend fun annotationsOnPage(pdfId: Long, page: Int): List<AnnotPayload> =
        (pageAnnotations(pdfId, page) as? AnnotationStoreResult.Success)?.value.orEmpty()

    /** The annotation with /NM metaKey on page, or null. */
    suspend fun find(pdfId: Long, page: Int, metaKey: String): AnnotPayload? =
        ((find(pdfId, metaKey) as? AnnotationStoreResult.Success<*>)?.value as? AnnotPayload)?.takeIf { it.page == page }

    /** The annotation stored under row id, or null. */
    suspend fun findById(id: Long): AnnotPayload? {
        val row: AnnotationEntity = performSuspending(database, true, false, query.IdQuery(id, 4)) as AnnotationEntity? ?: return null
        val pageHeight = getPageHeight(row.page)
        return if (pageHeight == 0f) null else mapAnnotation(row, pageHeight)
    }

    /** How many annotations the document has; with includeReplies their comments count too. */
    suspend fun countAnnotations(pdfId: Long, includeReplies: Boolean): Int {
        val rows = store.queryAnnotations(pdfId)
        if (!includeReplies) return rows.size
        return rows.sumOf { row -> 1 + (row.id?.let { database.getCommentDao().getAnnotationComments(it).size } ?: 0) }
    }

    /** After the document was written: its rows now stand in the file. */
    suspend fun markSaved(pdfId: Long): AnnotationStoreResult<Int> = promoteAfterSave(pdfId)

    /** Store writes are not buffered (each call has committed when it returns): nothing to flush. */
    suspend fun flush(pdfId: Long) = Unit

    /** Sets the URL of the link annotation /NM metaKey; false when there is no such link row. */
    suspend fun updateLinkUrl(pdfId: Long, page: Int, metaKey: String, url: String): Boolean {
        val row = store.queryForMetaKey(metaKey, pdfId)?.takeIf { it.page == page } ?: return false
        val id = row.id ?: return false
        return database.getLinkDao().updateUrl(id, url) > 0
    }

    /** Sets the text of the note /NM metaKey (its first comment); false when it has none. */
    suspend fun updateNoteText(pdfId: Long, page: Int, metaKey: String, text: String): Boolean {
        val row = store.queryForMetaKey(metaKey, pdfId)?.takeIf { it.page == page } ?: return false
        val id = row.id ?: return false
        return database.getCommentDao().updateFirstContent(id, text) > 0
    }
}


/**
 * Read failures pair this code with the exception's toString text.
 */
internal const val READ_FAILED_CODE = "store-read-failed"

internal const val WRITE_FAILED_CODE = "store-write-failed"

// The DAOs of LibDatabase under the names the store calls them by.
private val LibDatabase.dao: AnnotationDao get() = getAnnotationDao()
private fun LibDatabase.annotationDao(): AnnotationDao = getAnnotationDao()
private fun LibDatabase.annotationStateDao(): AnnotationDao = getAnnotationDao()
private fun LibDatabase.annotationWriteDao(): AnnotationDao = getAnnotationDao()
private fun LibDatabase.documentAnnotationDao(): AnnotationDao = getAnnotationDao()
private fun LibDatabase.headerDao(): AnnotationDao = getAnnotationDao()
private fun LibDatabase.storeDao(): AnnotationDao = getAnnotationDao()
private fun LibDatabase.squareDao(): AnnotationDao = getAnnotationDao()
private fun LibDatabase.circleDao(): AnnotationDao = getAnnotationDao()
private fun LibDatabase.redactDao(): AnnotationDao = getAnnotationDao()
private fun LibDatabase.textNoteDao(): AnnotationDao = getAnnotationDao()
private fun LibDatabase.popupDao(): AnnotationDao = getAnnotationDao()
private fun LibDatabase.commentDao() = getCommentDao()
private fun LibDatabase.highlightDao() = getHighlightDao()
private fun LibDatabase.underlineDao() = getUnderlineDao()
private fun LibDatabase.strikeThroughDao() = getStrikeThroughDao()
private fun LibDatabase.squigglyDao() = getSquigglyDao()
private fun LibDatabase.inkDao() = getInkDao()
private fun LibDatabase.lineDao() = getLineDao()
private fun LibDatabase.linkDao() = getLinkDao()
private fun LibDatabase.polygonDao() = getPolygonDao()
private fun LibDatabase.polylineDao() = getPolylineDao()
private fun LibDatabase.freeTextDao() = getFreeTextDao()
private fun LibDatabase.stampDao() = getStampDao()
private fun LibDatabase.fileAttachmentDao() = getFileAttachmentDao()

// The relation models and the header model built with the argument names the store's readers use.
private fun AnnotationWithHighlightRelationalModel2(annotation: AnnotationModel2, details: HighlightModel2?, comments: List<CommentModel2>) =
    AnnotationWithHighlightRelationalModel2(annotation, highlight = details, comments = comments)
private fun AnnotationWithUnderlineRelationalModel2(annotation: AnnotationModel2, details: UnderlineModel2?, comments: List<CommentModel2>) =
    AnnotationWithUnderlineRelationalModel2(annotation, underline = details, comments = comments)
private fun AnnotationWithStrikeThroughRelationalModel2(annotation: AnnotationModel2, details: StrikeThroughModel2?, comments: List<CommentModel2>) =
    AnnotationWithStrikeThroughRelationalModel2(annotation, strikeThrough = details, comments = comments)
private fun AnnotationWithSquigglyRelationalModel2(annotation: AnnotationModel2, details: SquigglyModel2?, comments: List<CommentModel2>) =
    AnnotationWithSquigglyRelationalModel2(annotation, squiggly = details, comments = comments)
private fun AnnotationWithLineRelationalModel2(annotation: AnnotationModel2, details: LineModel2?, comments: List<CommentModel2>) =
    AnnotationWithLineRelationalModel2(annotation, line = details, comments = comments)
private fun AnnotationWithPolygonRelationalModel2(annotation: AnnotationModel2, details: PolygonModel2?, comments: List<CommentModel2>) =
    AnnotationWithPolygonRelationalModel2(annotation, polygon = details, comments = comments)
private fun AnnotationWithPolylineRelationalModel2(annotation: AnnotationModel2, details: PolylineModel2?, comments: List<CommentModel2>) =
    AnnotationWithPolylineRelationalModel2(annotation, polyline = details, comments = comments)
private fun AnnotationWithFreeTextRelationalModel2(annotation: AnnotationModel2, details: FreeTextModel2?) =
    AnnotationWithFreeTextRelationalModel2(annotation, freetext = details)
private fun AnnotationWithStampRelationalModel2(annotation: AnnotationModel2, details: StampModel2?) =
    AnnotationWithStampRelationalModel2(annotation, stamp = details)
private fun AnnotationWithLinkRelationalModel2(annotation: AnnotationModel2, details: LinkModel2?, comments: List<CommentModel2>) =
    AnnotationWithLinkRelationalModel2(annotation, link = details, comments = comments)
private fun AnnotationModel2(
    annotationId: Long, pdfId: Long, page: Int, updatedAt: Long, type: AnnotationType2, color: String, rectF: RectF?,
    isMetaAnnotation: Boolean, metaKey: String, coordinates: Coordinates2?, state: AnnotationState2, isFromServer: Boolean,
) = AnnotationModel2(annotationId, pdfId, page, updatedAt, type, color, rectF, isMetaAnnotation, metaKey, coordinates, state, isFromServer)
