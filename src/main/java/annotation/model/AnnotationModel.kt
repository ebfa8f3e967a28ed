/*
 * Holds the fields shared by every annotation, such as owning pdfId, page, type, color, bounds and
 * sync flags, and flattens them into a Parcel so the object can pass between Android components.
 * writeToParcel and createFromParcel must use the same fields, order and widths, so adding or
 * moving a field means changing both together.
 */
package annotation.model

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import annotation.entity.AnnotationState2
import annotation.entity.AnnotationType2
import annotation.entity.Coordinates2

data class AnnotationModel2(
    val id: Long = 0L,
    val pdfId: Long,
    val page: Int,
    val updatedAt: Long,
    val type: AnnotationType2,
    val color: String,
    val rectF: RectF?,
    val isMetaAnnotation: Boolean,
    val metaKey: String,
    val coordinates: Coordinates2? = null,
    val state: AnnotationState2 = AnnotationState2.ACTIVE,
    val isFromServer: Boolean = false
) : Parcelable {

    /** The /NM key and row id under the names the relation models and the store read. */
    val annotationName: String get() = metaKey
    val annotationId: Long get() = id

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(pdfId)
        dest.writeInt(page)
        dest.writeLong(updatedAt)
        dest.writeString(type.name)
        dest.writeString(color)
        // writeParcelable accepts a null rectF and readParcelable returns null for it, so this
        // field needs no presence flag of its own.
        dest.writeParcelable(rectF, flags)
        dest.writeInt(if (isMetaAnnotation) 1 else 0)
        dest.writeString(metaKey)
        // A 0/1 flag comes before the optional coordinates so the reader knows whether
        // Coordinates2 data follows; a null value writes only 0, and the reader then reads nothing
        // more for that field.
        dest.writeInt(if (coordinates == null) 0 else 1)
        coordinates?.writeToParcel(dest, flags)
        // Enums are stored by name, so valueOf on the reading side throws if no constant has that
        // name.
        dest.writeString(state.name)
        dest.writeInt(if (isFromServer) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnnotationModel2> = object : Parcelable.Creator<AnnotationModel2> {
            // Reads the fields in the order written by writeToParcel.
            override fun createFromParcel(parcel: Parcel): AnnotationModel2 = AnnotationModel2(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                AnnotationType2.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readParcelable(RectF::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else Coordinates2.CREATOR.createFromParcel(parcel),
                AnnotationState2.valueOf(parcel.readString()!!),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<AnnotationModel2?> = arrayOfNulls(size)
        }
    }
}
