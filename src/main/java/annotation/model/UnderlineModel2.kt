/*
 * Underline details: the covered text and its quads, between the row id and the annotation id.
 */
package annotation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UnderlineModel2(
    val id: Long,
    val pdfText: String?,
    val quads: List<Parcelable>?,
    val annotationId: Long,
) : Parcelable
