/*
 * Pairs an annotation with its optional free-text body, taking content from that body. Every other
 * PDFAnnotationData property is forwarded from annotation. freetext is mutable, so callers can
 * replace the text on an existing instance. The Parcel layout is the annotation's fields followed
 * by a presence flag and, when the flag is 1, the free-text fields. The constructor reads them
 * back in that order.
 */
package com.pelveno.pdf_editor_lib.domain.model.relation

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationState
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType
import com.pelveno.pdf_editor_lib.data.local.entity.Coordinates
import com.pelveno.pdf_editor_lib.domain.model.AnnotationModel
import com.pelveno.pdf_editor_lib.domain.model.FreeTextModel
import com.pelveno.pdf_editor_lib.domain.model.PDFAnnotationData
import com.pelveno.pdf_editor_lib.domain.model.user.CommentItem

data class AnnotationWithFreeTextRelationalModel(
    val annotation: AnnotationModel,
    var freetext: FreeTextModel?
) : PDFAnnotationData, CommentItem {
    override fun getAnnotationId(): Long =
        annotation.id
    override fun getAnnotationName(): String =
        annotation.metaKey
    override fun isMetaAnnotation(): Boolean =
        annotation.isMetaAnnotation
    override fun getColor(): String =
        annotation.color
    /**
     * Returns null when freetext is unset; CommentItem consumers therefore see no content.
     */
    override fun getContent(): String? =
        freetext?.content
    override fun getCoordinates(): Coordinates? =
        annotation.coordinates
    /**
     * Zero-based page index derived from page, so page 4 gives 3.
     */
    override fun getPaginationPageIndex(): Int =
        annotation.page -1
    override fun getPage(): Int =
        annotation.page
    override fun getRectF(): RectF? =
        annotation.rectF
    override fun getState(): AnnotationState =
        annotation.state
    override fun getType(): AnnotationType =
        annotation.type
    override fun getUpdatedAt(): Long =
        annotation.updatedAt


    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AnnotationWithFreeTextRelationalModel> = object : Parcelable.Creator<AnnotationWithFreeTextRelationalModel> {
            override fun createFromParcel(parcel: Parcel): AnnotationWithFreeTextRelationalModel = AnnotationWithFreeTextRelationalModel(parcel)
            override fun newArray(size: Int): Array<AnnotationWithFreeTextRelationalModel?> = arrayOfNulls(size)
        }
    }

    /**
     * The flag written by writeToParcel decides whether FreeTextModel's CREATOR consumes the next
     * bytes.
     */
    constructor(parcel: Parcel) : this(
        annotation = AnnotationModel.CREATOR.createFromParcel(parcel),
        freetext = if(parcel.readInt() != 0)  FreeTextModel.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        annotation.writeToParcel(parcel, flags)
        // The local copy lets the compiler smart-cast the mutable property after the null check.
        // It also keeps the flag and the written body tied to the same value.
        val freetext = this.freetext
        if (freetext == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            freetext.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0 because nothing here needs special marshalling flags.
     */
    override fun describeContents(): Int = 0
}
