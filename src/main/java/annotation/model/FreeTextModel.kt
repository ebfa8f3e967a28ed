/*
 * Holds the text and styling of a free-text annotation, such as font, size, alignment, fill color,
 * bold and italic, linked by annotationId, and flattens it into a Parcel.
 */
package annotation.model

import android.os.Parcel
import android.os.Parcelable

data class FreeTextModel2(
    val fontName: String,
    val fontSize: Float,
    val textAlign: Int,
    val interiorColor: String,
    val content: String,
    val annotationId: Long,
    val id: Long = 0L,
    val bold: Boolean = false,
    val italic: Boolean = false
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fontName)
        dest.writeFloat(fontSize)
        dest.writeInt(textAlign)
        dest.writeString(interiorColor)
        dest.writeString(content)
        dest.writeLong(annotationId)
        // The reader passes values to the constructor by position, so id must stay in seventh
        // place to match its parameter even though it has a default.
        dest.writeLong(id)
        // Booleans are stored as ints, 1 for true and 0 for false, and the reader treats any
        // non-zero value as true.
        dest.writeInt(if (bold) 1 else 0)
        dest.writeInt(if (italic) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FreeTextModel2> = object : Parcelable.Creator<FreeTextModel2> {
            // Reads the fields in the order written by writeToParcel.
            override fun createFromParcel(parcel: Parcel): FreeTextModel2 = FreeTextModel2(
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<FreeTextModel2?> = arrayOfNulls(size)
        }
    }
}
