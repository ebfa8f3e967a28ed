/*
 * Carries the viewer's sheet, row, column, zoom, scroll and minimum-zoom values inside a view
 * saved state, on top of the parent view's saved state.
 */
package app.office

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import annotation.model.AnnotationCreator

class OfficeViewSavedState : View.BaseSavedState {

    var sheetIndex: Int = 0
    var rowIndex: Int = 0
    var columnIndex: Int = 0
    var zoom: Float = 0f
    var scrollX: Int = 0
    var scrollY: Int = 0
    var minZoom: Float = 0f

    constructor(superState: Parcelable?) : super(superState)
    constructor(parcel: Parcel) : super(parcel)

    /**
     * The parent state is written first, then the fields in a fixed order: three ints, a float,
     * two ints and a float. Anything that reads this parcel must use the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(sheetIndex)
        out.writeInt(rowIndex)
        out.writeInt(columnIndex)
        out.writeFloat(zoom)
        out.writeInt(scrollX)
        out.writeInt(scrollY)
        out.writeFloat(minZoom)
    }

    @Suppress("unused")
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfficeViewSavedState> = AnnotationCreator(23)
    }
}
