/*
 * Converts annotation fields to and from the Int and String forms used for storage. Enums map to
 * their stored ints. Points, rects and coordinates become comma-joined numbers, and lists of
 * arrays or rects become semicolon-joined groups of those. Each to-function reads what its
 * matching from-function writes. Unparsable numbers are skipped, not thrown, and bad input falls
 * back to an empty object, null or a default enum.
 */
package com.pelveno.pdf_editor_lib.data

import android.graphics.PointF
import android.graphics.RectF
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationState
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType
import com.pelveno.pdf_editor_lib.data.local.entity.CommentType
import com.pelveno.pdf_editor_lib.data.local.entity.Coordinates
import com.pelveno.pdf_editor_lib.data.local.entity.FileAttachmentType

object RoomTypeConverters {
    fun fromState(state: AnnotationState) = state.value
    fun toState(value: Int) = AnnotationState.fromInt(value)

    /**
     * A null point is written as "0.0,0.0", so it reads back as the origin, not as null.
     */
    fun fromPointF(point: PointF?): String = "${point?.x ?: 0f},${point?.y ?: 0f}"
    fun toPointF(value: String?): PointF {
        val parts = value?.split(",")
            ?.mapNotNull { it.trim().toFloatOrNull() } ?: return PointF()
        // Unparsable parts are dropped before the count, so "1,x" leaves one number and gives the
        // default point.
        if (parts.size != 2) return PointF()
        return PointF(parts[0], parts[1])
    }
    fun fromFloatArray(floatArray: FloatArray?) = floatArray?.joinToString(",")
    /**
     * Blank text gives null rather than an empty array, and bad entries are skipped without error.
     */
    fun toFloatArray(value: String?) = value?.takeIf { it.isNotBlank() }?.split(",")
        ?.mapNotNull { it.trim().toFloatOrNull() }?.toFloatArray()
    /**
     * Strokes are split by ';' and the numbers within a stroke by ','. For example, [[1,2],[3,4]]
     * becomes "1.0,2.0;3.0,4.0".
     */
    fun fromInkList(value: Array<FloatArray>?) = value?.joinToString(";") { it.joinToString(",") }
    fun toInkList(value: String?) = value?.takeIf { it.isNotBlank() }?.split(";")
        ?.map { it.split(",").mapNotNull { it.trim().toFloatOrNull() }.toFloatArray() }?.toTypedArray()

    fun fromRectFList(value: List<RectF>?) = value?.joinToString(";") { fromRectF(it) }
    fun toRectFList(value: String?) = value?.takeIf { it.isNotBlank() }?.split(";")?.map { toRectF(it) }
    /**
     * A null rect is stored as four zeros, so it reads back as an empty RectF.
     */
    fun fromRectF(rect: RectF?): String {
        val r = rect ?: RectF()
        return "${r.left},${r.top},${r.right},${r.bottom}"
    }

    fun toRectF(value: String?): RectF {
        val parts = value?.split(",")?.mapNotNull { it.trim().toFloatOrNull() } ?: return RectF()
        if (parts.size != 4) return RectF()
        return RectF(parts[0], parts[1], parts[2], parts[3])
    }

    fun fromCoordinates(coordinates: Coordinates?) = coordinates?.let {
        "${it.startX},${it.startY},${it.endX},${it.endY}"
    }

    /**
     * Unlike the point and rect readers, this returns null for null or malformed text, and it
     * parses doubles to keep full precision.
     */
    fun toCoordinates(value: String?): Coordinates? {
        val parts = value?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() } ?: return null
        if (parts.size != 4) return null
        return Coordinates(parts[0], parts[1], parts[2], parts[3])
    }
    fun fromAnnotationType(type: AnnotationType) = type.value
    /**
     * Unknown stored values fall back to defaults: NONE here, then NAME_NOTE and PUSH_PIN below.
     */
    fun toAnnotationType(value: Int) = AnnotationType.fromValue(value) ?: AnnotationType.NONE
    fun fromCommentType(type: CommentType) = type.value
    fun toCommentType(value: Int) = CommentType.fromValue(value) ?: CommentType.NAME_NOTE
    fun fromFileAttachmentType(type: FileAttachmentType) = type.value
    fun toFileAttachmentType(value: Int) = FileAttachmentType.fromValue(value) ?: FileAttachmentType.PUSH_PIN
}
