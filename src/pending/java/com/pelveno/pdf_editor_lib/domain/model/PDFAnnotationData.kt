/*
 * Parcelable contract for one stored PDF annotation, covering its identity, page placement,
 * bounds, type, state, content, color and update time.
 */
package com.pelveno.pdf_editor_lib.domain.model

import android.graphics.RectF
import android.os.Parcelable

import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationState
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType
import com.pelveno.pdf_editor_lib.data.local.entity.Coordinates

interface PDFAnnotationData : Parcelable {

    val annotationName: String?

    /**
     * Returns null by default, so implementations without coordinates need not override it and
     * callers must handle null.
     */
    val coordinates: Coordinates?
        get() = null

    val content: String?

    val page: Int

    val paginationPageIndex: Int

    val rectF: RectF?

    val state: AnnotationState?

    val type: AnnotationType?

    val updatedAt: Long

    val isMetaAnnotation: Boolean

    val annotationId: Long

    val color: String?
}
