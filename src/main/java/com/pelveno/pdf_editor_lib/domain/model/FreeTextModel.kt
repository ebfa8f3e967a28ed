/*
 * Holds the font, size, alignment, colour, text and style flags of one free-text annotation, and
 * flattens them into an Android Parcel. The Creator rebuilds the object by reading the same fields
 * in the same order.
 */
package com.pelveno.pdf_editor_lib.domain.model

data class FreeTextModel(
    val fontName: String, val fontSize: Float, val textAlign: Int,
    val interiorColor: String = "#000000", var content: String, val annotationId: Long,
    val id: Long = 0,
    val bold: Boolean = false,
    val italic: Boolean = false
) : android.os.Parcelable {
    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<FreeTextModel> = object : android.os.Parcelable.Creator<FreeTextModel> {
            override fun createFromParcel(parcel: android.os.Parcel) = FreeTextModel(
                parcel.readString()!!, parcel.readFloat(), parcel.readInt(),
                parcel.readString()!!, parcel.readString()!!, parcel.readLong(),
                parcel.readLong(), parcel.readInt() != 0, parcel.readInt() != 0
            )
            override fun newArray(size: Int): Array<FreeTextModel?> = arrayOfNulls(size)
        }
    }
    override fun describeContents() = 0
    /**
     * The write order must match createFromParcel exactly: fontName, fontSize, textAlign,
     * interiorColor, content, annotationId, id, then bold and italic. The two flags are written as
     * 1 or 0 and read back as true for any nonzero int.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeString(fontName); dest.writeFloat(fontSize); dest.writeInt(textAlign)
        dest.writeString(interiorColor); dest.writeString(content); dest.writeLong(annotationId)
        dest.writeLong(id); dest.writeInt(if (bold) 1 else 0); dest.writeInt(if (italic) 1 else 0)
    }
}
