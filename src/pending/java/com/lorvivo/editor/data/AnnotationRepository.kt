/*
 * Stores annotation payloads in the Room database and mirrors their coordinates against the page
 * height on the way in. getPageHeight asks the backend for a page's height and turns any unusable
 * value into PAGE_HEIGHT_UNKNOWN. The companion's failure builders report that case, naming the
 * page and the annotation's metaKey. writePayload picks a branch by the payload's concrete type.
 * Each branch clears that type's detail rows before inserting new ones, so a payload with null
 * details leaves no new detail row. flipState changes an annotation header's state inside a
 * transaction.
 */
package com.lorvivo.editor.data

import android.content.Context
import androidx.room.withTransaction
import annotation.entity.AnnotationEntity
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

class AnnotationRepository @JvmOverloads constructor(
    context: Context,
    val backend: FloatProvider = FloatProvider(context),
) {

    /**
     * Every DAO used below comes from this one database handle, obtained when the repository is
     * built.
     */
    val database: LibDatabase = LibDatabase.getInstance(context)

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
    }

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
    private suspend fun writePayload(annotationId: Long, payload: AnnotationPayload, pageHeight: Float) {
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
                // Free text has no coordinates to mirror. This branch never deletes or rewrites
                // the generic entries, and it returns here when details is null.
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
                // As with free text, only the detail row is replaced and the generic entries are
                // left as they are.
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

}
