/*
 * Combines an annotation with an optional file attachment and an optional comment, exposing all
 * three through PDFAnnotationData, FileAttachmentItem and CommentItem. Annotation properties are
 * forwarded unchanged. The file properties are null when there is no attachment, and content is
 * null when there is no comment. In the Parcel, the annotation's own fields come first, followed
 * by a flag and body for the attachment and then a flag and body for the comment.
 */
package com.pelveno.pdf_editor_lib.domain.model.relation

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationState
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType
import com.pelveno.pdf_editor_lib.data.local.entity.Coordinates
import com.pelveno.pdf_editor_lib.domain.model.AnnotationModel
import com.pelveno.pdf_editor_lib.domain.model.CommentModel
import com.pelveno.pdf_editor_lib.domain.model.FileAttachmentModel
import com.pelveno.pdf_editor_lib.domain.model.PDFAnnotationData
import com.pelveno.pdf_editor_lib.domain.model.user.CommentItem
import com.pelveno.pdf_editor_lib.domain.model.user.FileAttachmentItem

data class AnnotationWithFileAttachmentRelationalModel(
    val annotation: AnnotationModel,
    val fileAttachment: FileAttachmentModel?,
    val comment: CommentModel?
) : PDFAnnotationData, FileAttachmentItem, CommentItem {
    override fun getAnnotationId(): Long =
        annotation.id
    override fun getAnnotationName(): String =
        annotation.metaKey
    override fun isMetaAnnotation(): Boolean =
        annotation.isMetaAnnotation
    override fun getColor(): String =
        annotation.color
    override fun getCoordinates(): Coordinates? =
        annotation.coordinates
    /**
     * fileName, filePath and fileSize all become null together whenever fileAttachment is absent.
     */
    override val fileName: String?
        get() = fileAttachment?.fileName
    override val filePath: String?
        get() = fileAttachment?.filePath
    override val fileSize: String?
        get() = fileAttachment?.fileSize
    override fun getContent(): String? =
        comment?.content
    /**
     * Zero-based page index, so page 1 maps to 0.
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
        @JvmField val CREATOR: Parcelable.Creator<AnnotationWithFileAttachmentRelationalModel> = object : Parcelable.Creator<AnnotationWithFileAttachmentRelationalModel> {
            override fun createFromParcel(parcel: Parcel): AnnotationWithFileAttachmentRelationalModel = AnnotationWithFileAttachmentRelationalModel(parcel)
            override fun newArray(size: Int): Array<AnnotationWithFileAttachmentRelationalModel?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads the two flags in the same order writeToParcel writes them, attachment before comment.
     * Swapping them would send comment bytes to FileAttachmentModel.
     */
    constructor(parcel: Parcel) : this(
        annotation = AnnotationModel.CREATOR.createFromParcel(parcel),
        fileAttachment = if (parcel.readInt() != 0) FileAttachmentModel.CREATOR.createFromParcel(parcel) else null,
        comment= if (parcel.readInt() != 0) CommentModel.CREATOR.createFromParcel(parcel) else null
    )

    /**
     * For an annotation with a comment but no attachment, this writes the annotation fields, then
     * 0, then 1, then the comment fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        annotation.writeToParcel(parcel, flags)
        if (fileAttachment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            fileAttachment.writeToParcel(parcel, flags)
        }
        if (comment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            comment.writeToParcel(parcel, flags)
        }
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    override fun describeContents(): Int = 0
}
