/*
 * Holds an id, an optional integer type, an author, an annotation id and an optional custom
 * appearance path, and carries them across Android parcels. All fields have defaults, so a caller
 * can build a model with no arguments.
 */
package annotation.model

import android.os.Parcel
import android.os.Parcelable

data class StampModel2(
    val id: Long = 0,
    val type: Int? = null,
    val author: String? = "",
    val annotationId: Long = 0L,
    val customAppearancePath: String? = null
) : Parcelable {
        /**
         * Must mirror writeToParcel: a type of 7 is read back from the ints 1 then 7, while a null
         * type uses only the single 0 flag. Author comes back as whatever readString returns,
         * which can be null even though the default is an empty string.
         */
        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            // A presence flag precedes the optional type value.
            if (type == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(type)
            }
            parcel.writeString(author)
            parcel.writeLong(annotationId)
            parcel.writeString(customAppearancePath)
        }

        /**
         * Returns 0 because none of the fields is a file descriptor.
         */
        override fun describeContents(): Int = 0

        override fun toString(): String =
            "StampModel(id=" + id + ", type=" + type + ", author=" + author +
                ", annotationId=" + annotationId +
                ", customAppearancePath=" + customAppearancePath + ")"

        companion object CREATOR : Parcelable.Creator<StampModel2> {
            override fun createFromParcel(parcel: Parcel): StampModel2 = StampModel2(parcel)
            override fun newArray(size: Int): Array<StampModel2?> = arrayOfNulls(size)
        }
    }
