/*
 * Pairs an annotation with an optional stamp record and forwards the AnnotPayload properties to
 * the annotation. Unlike the related models it carries no comment list, so its Parcel form ends
 * after the stamp.
 */
package annotations

import android.graphics.RectF
import android.os.Parcel
import annotation.entity.AnnotationState2
import annotation.entity.AnnotationType2
import annotation.model.AnnotPayload
import annotation.model.AnnotationCreator
import annotation.model.AnnotationModel2
import annotation.model.StampModel2

data class AnnotationWithStampRelationalModel2(
    val annotation: AnnotationModel2,
    val stamp: StampModel2?,
    ) : AnnotPayload {
    override val annotationName: String
        get() = annotation.annotationName
    override val color: String
        get() = annotation.color
    override val page: Int
        get() = annotation.page
    override val rectF: RectF?
        get() = annotation.rectF
    override val state: AnnotationState2
        get() = annotation.state
    override val type: AnnotationType2
        get() = annotation.type
    override val updatedAt: Long
        get() = annotation.updatedAt

    /**
     * These are overrides even though Parcelable is not listed among the supertypes, so
     * AnnotPayload itself declares them.
     */
    override fun describeContents(): Int = 0
    /**
     * Writes annotation, then either 1 followed by the stamp, or just 0 when stamp is null;
     * nothing is written after that.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        annotation.writeToParcel(dest, flags)
        if (stamp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            stamp.writeToParcel(dest, flags)
        }

    }

    companion object {
        @JvmField
        val CREATOR = AnnotationCreator<AnnotationWithStampRelationalModel2>(12)
    }
}
