/*
 * Carries one comment, tied to an annotation by annotationId, and writes its five fields to a
 * Parcel for transfer between components.
 */
package annotation.model

import android.os.Parcel
import android.os.Parcelable
import annotation.entity.CommentType2

data class CommentModel2(
    val id: Long,
    val type: CommentType2,
    val author: String?,
    val content: String,
    val annotationId: Long
) : Parcelable {

    /** The row id under the name the comment writer reads. */
    val commentId: Long get() = id

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(type.name)
        // author is the only nullable field, and writeString stores a null that reads back as
        // null; content is read with !!, so it must never be null.
        dest.writeString(author)
        dest.writeString(content)
        dest.writeLong(annotationId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentModel2> = object : Parcelable.Creator<CommentModel2> {
            // Reads the fields in the order written by writeToParcel.
            override fun createFromParcel(parcel: Parcel): CommentModel2 = CommentModel2(
                parcel.readLong(),
                CommentType2.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readLong()
            )

            override fun newArray(size: Int): Array<CommentModel2?> = arrayOfNulls(size)
        }
    }
}
