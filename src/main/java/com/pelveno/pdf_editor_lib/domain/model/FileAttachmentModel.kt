/*
 * Describes a file attached to an annotation and copies it into and out of an Android Parcel. The
 * nested Creator reads the fields in the order writeToParcel wrote them, and the Parcelable
 * framework finds it through the static CREATOR field.
 */
package com.pelveno.pdf_editor_lib.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.pelveno.pdf_editor_lib.data.local.entity.FileAttachmentType

data class FileAttachmentModel(
    val id: Long = 0,
    val annotationId: Long,
    val fileName: String,
    val attachmentType: FileAttachmentType,
    val filePath: String,
    val fileSize: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            writeLong(annotationId)
            writeString(fileName)
            // The enum is stored by its name, so renaming a constant breaks parcels written under
            // the old name, because valueOf throws IllegalArgumentException for a name it does not
            // know.
            writeString(attachmentType.name)
            writeString(filePath)
            writeString(fileSize)
        }
    }

    class Creator : Parcelable.Creator<FileAttachmentModel> {
        override fun createFromParcel(parcel: Parcel): FileAttachmentModel {
            // Each string is asserted non-null with !!, so a parcel carrying a null string throws
            // NullPointerException instead of producing a model.
            return FileAttachmentModel(
                id = parcel.readLong(),
                annotationId = parcel.readLong(),
                fileName = parcel.readString()!!,
                attachmentType = FileAttachmentType.valueOf(parcel.readString()!!),
                filePath = parcel.readString()!!,
                fileSize = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FileAttachmentModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<FileAttachmentModel> = Creator()
    }
}
