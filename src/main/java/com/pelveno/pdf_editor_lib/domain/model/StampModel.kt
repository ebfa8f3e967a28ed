/*
 * Holds an id, an optional integer type, an author, an annotation id and an optional appearance
 * path, and writes them to a Parcel in declaration order. The nullable Int needs its own presence
 * marker because Parcel has no nullable int write, while writeString accepts null strings
 * directly.
 */
package com.pelveno.pdf_editor_lib.domain.model

import android.os.Parcel
import android.os.Parcelable

data class StampModel (
    val id: Long = 0L,
    val type: Int?,
    val author: String? = "",
    val annotationId: Long,
    val customAppearancePath: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        // Null marker, then the value when present
        val type = this.type
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(type)
        }
        dest.writeString(author)
        dest.writeLong(annotationId)
        dest.writeString(customAppearancePath)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StampModel> {
            // Kotlin evaluates the arguments left to right, so the reads run in write order. A
            // zero marker skips the type read, and the next readString then takes the author.
            override fun createFromParcel(parcel: Parcel): StampModel = StampModel(
                parcel.readLong(), if (parcel.readInt() == 0) null else parcel.readInt(), parcel.readString(), parcel.readLong(), parcel.readString()
            )

            override fun newArray(size: Int): Array<StampModel?> = arrayOfNulls(size)
        }
    }
}
