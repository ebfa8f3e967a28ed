/*
 * Strike-through details: the covered text and its quads, then the annotation id and the row id.
 */
package annotation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StrikeThroughModel2(
    val pdfText: String?,
    val quads: List<Parcelable>?,
    val annotationId: Long,
    val id: Long,
) : Parcelable
