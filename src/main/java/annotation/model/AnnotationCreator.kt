/*
 * One Parcelable.Creator for several parcel forms, chosen by kind: 7 to 13 read the annotation
 * store's relation models in the order their writeToParcel writes them (the annotation, a presence
 * flag and the details, then the comment count and the comments); 23 and 24 read an office view's
 * saved state. Any other kind has no parcel form here.
 */
package annotation.model

import android.os.Parcel
import android.os.Parcelable
import annotations.AnnotationWithLineRelationalModel2
import annotations.AnnotationWithLinkRelationalModel2
import annotations.AnnotationWithPolygonRelationalModel2
import annotations.AnnotationWithPolylineRelationalModel2
import annotations.AnnotationWithSquigglyRelationalModel2
import annotations.AnnotationWithStampRelationalModel2
import annotations.AnnotationWithStrikeThroughRelationalModel2
import app.office.OfficeViewSavedState
import app.office.SavedViewState
import kotlinx.parcelize.parcelableCreator

class AnnotationCreator<T>(private val kind: Int) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (kind) {
        7 -> AnnotationWithLineRelationalModel2(header(source), details(source, LineModel2.CREATOR), comments(source))
        8 -> AnnotationWithLinkRelationalModel2(header(source), details(source, LinkModel2.CREATOR), comments(source))
        9 -> AnnotationWithPolygonRelationalModel2(header(source), details(source, PolygonModel2.CREATOR), comments(source))
        10 -> AnnotationWithPolylineRelationalModel2(header(source), details(source, PolylineModel2.CREATOR), comments(source))
        11 -> AnnotationWithSquigglyRelationalModel2(header(source), details(source, SquigglyModel2.CREATOR), comments(source))
        12 -> AnnotationWithStampRelationalModel2(header(source), details(source, StampModel2.CREATOR))
        13 -> AnnotationWithStrikeThroughRelationalModel2(header(source), details(source, parcelableCreator<StrikeThroughModel2>()), comments(source))
        23 -> OfficeViewSavedState(source)
        24 -> SavedViewState(source)
        else -> throw IllegalArgumentException("no parcel form for kind $kind")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>

    private fun header(source: Parcel) = AnnotationModel2.CREATOR.createFromParcel(source)

    private fun <D> details(source: Parcel, creator: Parcelable.Creator<D>): D? =
        if (source.readInt() == 0) null else creator.createFromParcel(source)

    private fun comments(source: Parcel): List<CommentModel2> =
        List(source.readInt()) { CommentModel2.CREATOR.createFromParcel(source) }
}
