/*
 * Replaces a stored polygon or polyline annotation's vertices with drawn box points. The
 * annotation is read from the repository on the IO dispatcher, then the function checks that it is
 * still on the same document and that the annotation has vertices. It submits the edit to the
 * queue, then upserts a copy with a fresh timestamp, new bounds and copied vertices. A failure is
 * reported through the view, and the page's annotations reload if the document is still current.
 * Two helpers turn the stored colour string into an int and the drawn rect into normalised bounds.
 */
package app.editor

import android.graphics.Color
import android.graphics.RectF
import annotation.model.AnnotPayload
import annotations.AnnotationWithPolygonRelationalModel2
import annotations.AnnotationWithPolylineRelationalModel2
import app.actions2.AnnotationEditAction
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationStoreResult
import com.lorvivo.editor.sdk.PdfEditorView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * Gives a stored polygon or polyline annotation new vertices: the change is first handed to the
 * edit queue together with the stored fill colour, then the new geometry and bounds are written
 * back to the repository.
 */
internal suspend fun applyPolygonColor(
    requestId: Long,
    editorView: PdfEditorView,
    pageIndex: Int,
    boxPoints: FloatArray,
    annotationName: String,
    flags: Int,
    mode: Int,
    callback: AnnotationMergeCallback,
    repository: AnnotationRepository,
) {
    val stored =
        withContext(Dispatchers.IO) {
            repository.find(requestId, annotationName)
        }
    val payload =
        (stored as? AnnotationStoreResult.Success)?.value as AnnotPayload?
    if (payload == null || requestId != editorView.documentId) return
    val isPolygon =
        payload is AnnotationWithPolygonRelationalModel2
    if (!isPolygon && payload !is AnnotationWithPolylineRelationalModel2) {
        // Only a polygon or polyline has vertices to edit.
        editorView.notifyError("annotation-unsupported", "Only a polygon or polyline has vertices")
        return
    }
    // A polygon or polyline with no child record yields a null colour string, which parses to 0.
    val fillColor =
        parseFillColor(
            if (isPolygon) {
                (payload as AnnotationWithPolygonRelationalModel2).polygon?.fillColor
            } else {
                (payload as AnnotationWithPolylineRelationalModel2).polyline?.fillColor
            },
        )
    val drawnPolygon =
        editorView.polyRectFor(pageIndex, boxPoints, 1f)
    val drawnEditQueue = editorView.editQueue
    val drawnKind =
        if (isPolygon) {
            7
        } else {
            8
        }
    // The action gets its own copy of the points, so later writes to the caller's array cannot
    // reach it.
    drawnEditQueue.submitEdit(
        pageIndex,
        flags,
        mode,
        callback,
        AnnotationEditAction(annotationName, drawnKind, drawnPolygon, boxPoints.copyOf(), fillColor),
    )
    val annotation =
        model.getStyleOf(payload)
    val updatedAnnotation =
        annotation.copy(updatedAt = System.currentTimeMillis(), rectF = boundsOf(drawnPolygon))
    val replacement =
        if (isPolygon) {
            val polygonPayload = payload as AnnotationWithPolygonRelationalModel2
            polygonPayload.copy(
                annotation = updatedAnnotation,
                polygon = polygonPayload.polygon?.copyWithVertices(boxPoints.copyOf()),
            )
        } else {
            val polylinePayload = payload as AnnotationWithPolylineRelationalModel2
            polylinePayload.copy(
                annotation = updatedAnnotation,
                polyline = polylinePayload.polyline?.copyWithVertices(boxPoints.copyOf()),
            )
        }
    val outcome =
        withContext(Dispatchers.IO) {
            repository.upsert(replacement)
        }
    // A failed upsert is reported, but the reload below still runs.
    if (outcome is AnnotationStoreResult.Failure) {
        editorView.notifyError(outcome.code, outcome.message)
    }
    // The document id is checked again because the document may have changed during the upsert.
    if (requestId == editorView.documentId) editorView.reloadAnnotations(pageIndex)
}

/**
 * Parses a stored colour string; a missing, blank or unparsable value gives 0.
 */
private fun parseFillColor(stored: String?): Int {
    val hex =
        stored?.trim()
            .orEmpty()
    if (hex.isEmpty()) return 0
    // Color.parseColor throws IllegalArgumentException on an unknown format, which maps to 0; "
    // #FF0000 " trims to "#FF0000" and gives opaque red, 0xFFFF0000.
    return runCatching { Color.parseColor(hex) }
        .getOrDefault(0)
}

/**
 * Normalised bounds of a four-value rect, or null when it has another size or a non-finite value.
 */
private fun boundsOf(rect: FloatArray): RectF? {
    if (rect.size != 4) return null
    for (value in rect) {
        // NaN fails this comparison and infinities exceed Float.MAX_VALUE, so both are rejected.
        if (!(abs(value) <= Float.MAX_VALUE)) return null
    }
    // Orders each axis, so [10, 20, 2, 5] becomes left 2, top 5, right 10, bottom 20.
    return RectF(
        minOf(rect[0], rect[2]),
        minOf(rect[1], rect[3]),
        maxOf(rect[0], rect[2]),
        maxOf(rect[1], rect[3]),
    )
}
