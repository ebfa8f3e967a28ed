/*
 * View saved state that adds two timestamps as longs and two floats to the superclass state.
 */
package app.office

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import annotation.model.AnnotationCreator

class SavedViewState : View.BaseSavedState {
  var timeMillis: Long = 0L

  var zoom: Float = 0f

  var pivotX: Float = 0f

  var durationMillis: Long = 0L

  constructor(parcel: Parcel) : super(parcel)

  constructor(parcelable: Parcelable) : super(parcelable)

  /**
   * The fields follow the superclass data in this fixed order: timeMillis, zoom, pivotX,
   * durationMillis. Whatever reads the parcel back must use the same order.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    super.writeToParcel(out, flags)
    out.writeLong(timeMillis)
    out.writeFloat(zoom)
    out.writeFloat(pivotX)
    out.writeLong(durationMillis)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SavedViewState> = AnnotationCreator(24)
  }
}
