/*
 * Joins an annotation row with its optional ink and comment for use as PDF annotation data, an ink
 * item and a comment item. Getters read through to the wrapped models on each call. Ink getters
 * fall back to fixed defaults when no ink row is attached, so callers always get non-null stroke
 * values. Parceling is written by hand: writeToParcel and CREATOR must read and write annotation,
 * ink and comment in the same order.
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
import com.pelveno.pdf_editor_lib.domain.model.InkModel
import com.pelveno.pdf_editor_lib.domain.model.PDFAnnotationData
import com.pelveno.pdf_editor_lib.domain.model.user.CommentItem
import com.pelveno.pdf_editor_lib.domain.model.user.InkItem

/**
 * Combines an [AnnotationModel] with its optional [InkModel] and [CommentModel].
 */
data class AnnotationWithInkRelationalModel(
    val annotation: AnnotationModel,
    val ink: InkModel? = null,
    val comment: CommentModel? = null
) : Parcelable, PDFAnnotationData, InkItem, CommentItem {
    override fun getCoordinates(): Coordinates? = annotation.coordinates
    /**
     * Stored page minus one. For example, page 5 gives index 4.
     */
    override fun getPaginationPageIndex(): Int = annotation.page - 1
    override fun getAnnotationId(): Long = annotation.id
    override fun getColor(): String = annotation.color
    override fun getType(): AnnotationType = annotation.type
    override fun getState(): AnnotationState = annotation.state
    override fun getUpdatedAt(): Long = annotation.updatedAt
    override fun getAnnotationName(): String = annotation.metaKey
    override fun getPage(): Int = annotation.page
    override fun getRectF(): RectF? = annotation.rectF
    /**
     * A missing ink row and a null ink list both come back as an empty list, never null.
     */
    override val inkList: List<FloatArray> get() = ink?.inkList.orEmpty()
    /**
     * Without ink, the stroke uses the annotation's own color from the color getter above.
     */
    override val strokeColor: String get() = ink?.strokeColor ?: color
    /**
     * With no ink row, the width defaults to 3.0.
     */
    override val strokeWidth: Float get() = ink?.strokeWidth ?: 3.0f
    /**
     * Without ink, the annotation is treated as not a signature.
     */
    override val isSignature: Boolean get() = ink?.isSignature ?: false
    override fun getContent(): String? = comment?.content
    override fun isMetaAnnotation(): Boolean = annotation.isMetaAnnotation

    override fun describeContents(): Int = 0

    /**
     * Writes the three parts in a fixed order. createFromParcel reads them back in that same
     * order, so reordering either side mixes up the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(annotation, flags)
        dest.writeParcelable(ink, flags)
        dest.writeParcelable(comment, flags)
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which is where the Android Parcelable runtime
         * looks for it.
         */
        @field:JvmField
        val CREATOR: Parcelable.Creator<AnnotationWithInkRelationalModel> =
            object : Parcelable.Creator<AnnotationWithInkRelationalModel> {
                override fun createFromParcel(p: Parcel): AnnotationWithInkRelationalModel {
                    // Uses this class's loader so the nested Parcelable models can be found when
                    // they are read back.
                    val cl = AnnotationWithInkRelationalModel::class.java.classLoader
                    // The parcel must contain an annotation. If that slot reads as null, error
                    // throws IllegalStateException. A null ink or comment is accepted.
                    return AnnotationWithInkRelationalModel(
                        annotation = p.readParcelable(cl) ?: error("AnnotationWithInkRelationalModel: annotation is required"),
                        ink = p.readParcelable(cl),
                        comment = p.readParcelable(cl)
                    )
                }

                override fun newArray(size: Int): Array<AnnotationWithInkRelationalModel?> = arrayOfNulls(size)
            }
    }
}
