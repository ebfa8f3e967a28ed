/*
 * Holds a record of an id, an optional fill colour string, a flat float array of vertices and the
 * id of the annotation it belongs to, and carries it between Android components as a Parcelable.
 * The parcel constructor and writeToParcel must handle the fields in the same order, and the
 * CREATOR companion rebuilds models from parcels. Equality and hashing are written by hand so the
 * vertex array counts by its content.
 */
package annotation.model

import android.os.Parcel
import android.os.Parcelable

data class PolygonModel2(
    val id: Long,
    val fillColor: String?,
    val vertices: FloatArray?,
    val annotationId: Long
) : Parcelable {
        /**
         * Reads the fields in exactly the order writeToParcel writes them (id, fillColor,
         * vertices, annotationId); a null vertices array written by writeFloatArray comes back as
         * null here.
         */
        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.createFloatArray(),
            parcel.readLong()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(fillColor)
            parcel.writeFloatArray(vertices)
            parcel.writeLong(annotationId)
        }

        override fun describeContents(): Int {
            return 0
        }

        // Vertices are compared by content, not by array reference.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as PolygonModel2
            if (id != other.id) return false
            if (annotationId != other.annotationId) return false
            if (fillColor != other.fillColor) return false
            // Two null arrays count as equal, but null against a non-null array does not, so
            // vertices [1f, 2f] match a separate array holding [1f, 2f].
            if (!vertices.contentEquals(other.vertices)) return false
            return true
        }

        /**
         * Uses the same four fields that equals compares, with contentHashCode for the array, so
         * equal models always hash alike; a null field adds 0.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + annotationId.hashCode()
            result = 31 * result + (fillColor?.hashCode() ?: 0)
            result = 31 * result + (vertices?.contentHashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PolygonModel(id=" + id + ", fillColor=" + fillColor +
                ", vertices=" + vertices.contentToString() +
                ", annotationId=" + annotationId + ")"
        }

        /**
         * Keeps every field except vertices; the passed array is stored as given, not copied, so
         * later changes to it show in the new model.
         */
        internal fun copyWithVertices(
            newVertices: FloatArray?
        ): PolygonModel2 {
            return PolygonModel2(
                this.id,
                this.fillColor,
                newVertices,
                this.annotationId
            )
        }

        /**
         * Android's parcel code finds the creator under the name CREATOR.
         */
        companion object CREATOR : Parcelable.Creator<PolygonModel2> {
            override fun createFromParcel(parcel: Parcel): PolygonModel2 {
                return PolygonModel2(parcel)
            }

            override fun newArray(size: Int): Array<PolygonModel2?> {
                return arrayOfNulls(size)
            }
        }
    }
