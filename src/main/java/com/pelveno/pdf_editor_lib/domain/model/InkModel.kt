/*
 * Describes an ink or signature annotation as a list of float-array strokes plus stroke style and
 * rotation, and carries it through a Parcel. Writer and Creator agree on one field order, with the
 * stroke count placed before the arrays. Equality and hashing compare stroke contents rather than
 * array references, so two models built from separate but equal arrays match.
 */
package com.pelveno.pdf_editor_lib.domain.model

data class InkModel(
    val id: Long = 0,
    var inkList: List<FloatArray>,
    val annotationId: Long,
    val isSignature: Boolean = false,
    val strokeWidth: Float = 3f,
    val strokeColor: String = "#000000",
    var rotationDegrees: Float = 0f
) : android.os.Parcelable {
    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<InkModel> = object : android.os.Parcelable.Creator<InkModel> {
            override fun createFromParcel(parcel: android.os.Parcel): InkModel {
                val id = parcel.readLong()
                // A negative count, for example -1, becomes 0, so no strokes are read.
                val size = parcel.readInt().coerceAtLeast(0)
                val list = ArrayList<FloatArray>(size)
                // A null array becomes an empty stroke, which keeps the list length equal to the
                // count that was read.
                for (i in 0 until size) list.add(parcel.createFloatArray() ?: floatArrayOf())
                val annotationId = parcel.readLong()
                // Kotlin evaluates these named arguments in the order they are written. That order
                // matches the write order, so the flag, width, colour and rotation are read in
                // sequence.
                return InkModel(
                    id, list, annotationId,
                    isSignature = parcel.readInt() == 1,
                    strokeWidth = parcel.readFloat(),
                    strokeColor = parcel.readString() ?: "#000000",
                    rotationDegrees = parcel.readFloat()
                )
            }
            override fun newArray(size: Int): Array<InkModel?> = arrayOfNulls(size)
        }
    }

    // Ink strokes are compared by array content rather than by array identity.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InkModel) return false
        if (id != other.id) return false
        if (annotationId != other.annotationId) return false
        if (isSignature != other.isSignature) return false
        if (strokeWidth != other.strokeWidth) return false
        if (strokeColor != other.strokeColor) return false
        if (rotationDegrees != other.rotationDegrees) return false
        if (inkList.size != other.inkList.size) return false
        for (i in inkList.indices) {
            if (!inkList[i].contentEquals(other.inkList[i])) return false
        }
        return true
    }

    /**
     * Strokes are folded by content in order. For example, hashes h1 and h2 give inkHash = h1*31 +
     * h2. This keeps the result consistent with equals, because equal stroke contents give the
     * same hash.
     */
    override fun hashCode(): Int {
        var inkHash = 0
        for (stroke in inkList) inkHash = inkHash * 31 + stroke.contentHashCode()
        var result = id.hashCode()
        result = 31 * result + inkHash
        result = 31 * result + annotationId.hashCode()
        result = 31 * result + isSignature.hashCode()
        result = 31 * result + strokeWidth.hashCode()
        result = 31 * result + strokeColor.hashCode()
        result = 31 * result + rotationDegrees.hashCode()
        return result
    }

    override fun describeContents() = 0
    /**
     * Each float array carries its own length, so strokes of different sizes read back intact.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeLong(id); dest.writeInt(inkList.size)
        for (f in inkList) dest.writeFloatArray(f)
        dest.writeLong(annotationId); dest.writeInt(if (isSignature) 1 else 0)
        dest.writeFloat(strokeWidth); dest.writeString(strokeColor); dest.writeFloat(rotationDegrees)
    }
}
