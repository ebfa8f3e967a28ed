/*
 * Stores a highlight's pdfText and its quad shapes, linked to an annotation by annotationId, and
 * flattens them into a Parcel so they can pass between components.
 */
package annotation.model

import android.os.Parcel
import android.os.Parcelable

data class HighlightModel2(
    val id: Long,
    val annotationId: Long,
    val pdfText: String?,
    val quads: List<Parcelable>?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(annotationId)
        dest.writeString(pdfText)
        // quads is written as a presence flag, then a count, then each element, so null and empty
        // stay distinct: null writes 0, while an empty list writes 1 and then 0.
        if (quads == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(quads.size)
            for (quad in quads) {
                dest.writeParcelable(quad, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HighlightModel2> = object : Parcelable.Creator<HighlightModel2> {
            // Reads the fields in the order written by writeToParcel.
            override fun createFromParcel(parcel: Parcel): HighlightModel2 = HighlightModel2(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // Builds a list of exactly the written count, loading each quad with this
                    // class's classloader; !! requires every element to come back non-null.
                    List(parcel.readInt()) {
                        parcel.readParcelable<Parcelable>(HighlightModel2::class.java.classLoader)!!
                    }
                }
            )

            override fun newArray(size: Int): Array<HighlightModel2?> = arrayOfNulls(size)
        }
    }
}
