/*
 * Describes one file attached to an annotation, with its name, kind, path and size, and serialises
 * these six fields to a Parcel that CREATOR reads back positionally.
 */
package annotation.model

import android.os.Parcel
import android.os.Parcelable
import annotation.entity.AttachmentType

data class FileAttachmentModel2(
    val id: Long,
    val annotationId: Long,
    val fileName: String,
    val attachmentType: AttachmentType,
    val filePath: String,
    val fileSize: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(annotationId)
        dest.writeString(fileName)
        // The attachment kind is written as its enum name, so AttachmentType.valueOf throws when
        // reading if no constant has that name.
        dest.writeString(attachmentType.name)
        dest.writeString(filePath)
        dest.writeString(fileSize)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileAttachmentModel2> = object : Parcelable.Creator<FileAttachmentModel2> {
            // Reads the fields in the order written by writeToParcel.
            override fun createFromParcel(parcel: Parcel): FileAttachmentModel2 = FileAttachmentModel2(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                AttachmentType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<FileAttachmentModel2?> = arrayOfNulls(size)
        }
    }
}
