/*
 * Pairs an annotation record with an optional stamp record and exposes the pair as
 * PDFAnnotationData. Almost every property is read straight from the annotation. The stamp only
 * feeds content. Parcelling writes the annotation first, then a presence flag, then the stamp if
 * there is one, and the parcel constructor reads them back in that same order.
 */
package com.pelveno.pdf_editor_lib.domain.model.relation

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import com.pelveno.pdf_editor_lib.core.utils.StandardStamp
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationState
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType
import com.pelveno.pdf_editor_lib.domain.model.AnnotationModel
import com.pelveno.pdf_editor_lib.domain.model.PDFAnnotationData
import com.pelveno.pdf_editor_lib.domain.model.StampModel

data class AnnotationWithStampRelationalModel(
    val annotation: AnnotationModel,
    val stamp: StampModel?
) : PDFAnnotationData, Parcelable {

    override val page: Int get() = annotation.page
    /**
     * Derived by subtracting one from page, so page 3 gives index 2.
     */
    override val paginationPageIndex: Int
        get() = annotation.page - 1

    override val annotationId: Long
        get() = annotation.id

    override val annotationName: String?
        get() = annotation.metaKey

    override val isMetaAnnotation: Boolean
        get() = annotation.isMetaAnnotation

    override val type: AnnotationType?
        get() = annotation.type

    override val rectF: RectF?
        get() = annotation.rectF

    override val color: String?
        get() = annotation.color

    override val updatedAt: Long
        get() = annotation.updatedAt

    override val state: AnnotationState?
        get() = annotation.state

    /**
     * Maps the stamp's numeric type to a display name through StandardStamp. Yields null when
     * there is no stamp, when the stamp has no type, or when fromId finds no match.
     */
    override val content: String?
        get() {
            return stamp?.type?.let { typeInt ->
                StandardStamp.fromId(typeInt)?.displayName
            }
        }

    /**
     * Reads in exactly the order writeToParcel writes: the annotation, then the flag int, then the
     * stamp only when the flag is nonzero.
     */
    constructor(parcel: Parcel) : this(
        annotation = AnnotationModel.CREATOR.createFromParcel(parcel),
        stamp = if (parcel.readInt() != 0) StampModel.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        annotation.writeToParcel(parcel, flags)
        // A 1/0 marker goes before the optional stamp so the reader can tell whether a stamp
        // payload follows.
        if (stamp != null) {
            parcel.writeInt(1)
            stamp.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnnotationWithStampRelationalModel> {
            override fun createFromParcel(parcel: Parcel) = AnnotationWithStampRelationalModel(parcel)
            override fun newArray(size: Int): Array<AnnotationWithStampRelationalModel?> = arrayOfNulls(size)
        }
    }
}
