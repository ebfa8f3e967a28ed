/*
 * Holds one comment, tied to an annotation by annotationId, and copies it into and out of an
 * Android Parcel, with writeToParcel and CREATOR keeping the same field order.
 */
package com.pelveno.pdf_editor_lib.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.pelveno.pdf_editor_lib.data.local.entity.CommentType

data class CommentModel(
    val id: Long = 0,
    val type: CommentType,

    val author: String? = "", // Optional

    val content: String = "",

    val annotationId: Long
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)

            writeInt(type.value)

            // author is nullable and is written as it is. The reader keeps a null author null,
            // while a null content becomes an empty string.
            writeString(author)

            writeString(content)

            writeLong(annotationId)
        }
    }

    companion object {

        @Suppress("UNUSED")
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommentModel> {
            override fun createFromParcel(parcel: Parcel): CommentModel {
                return CommentModel(
                    id = parcel.readLong(),
                    type = CommentType.fromValue(parcel.readInt())
                        ?: CommentType.NAME_NOTE,
                    author = parcel.readString(),
                    content = parcel.readString().orEmpty(),
                    annotationId = parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<CommentModel?> = arrayOfNulls(size)
        }
    }

}
