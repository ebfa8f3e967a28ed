/*
 * Saves a rating view's state across recreation by writing the base view state and then the rating
 * as a float.
 */
package ratingview;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import annotation.model.AnnotationCreator;

public final class RatingSavedState extends View.BaseSavedState {
    public float rating;
    public static final Parcelable.Creator<RatingSavedState> CREATOR = new AnnotationCreator(25);

    @Override
    public final void writeToParcel(Parcel out, int i) {
        // The base state must be written first, because the Parcel constructor hands the parcel to
        // the base class to read from the start.
        super.writeToParcel(out, i);
        out.writeFloat(rating);
    }

    public RatingSavedState(Parcelable superState) {
        super(superState);
    }

    public RatingSavedState(Parcel in) {
        super(in);
        this.rating = in.readFloat();
    }
}
