/*
 * Parcelable whose parcel form is a single strong binder. writeToParcel creates an
 * ExtensionClickListener around this object on first use and writes its binder. CREATOR is an
 * AnnotationCreator built with 18.
 */
package app.support;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import annotation.model.AnnotationCreator;

public class ResultReceiver2 implements Parcelable {

    public static final Creator<ResultReceiver2> CREATOR = new AnnotationCreator(18);

    public IResultReceiver receiver;

    public void onReceiveResult(int resultCode, Bundle resultData) {
        // do nothing
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Synchronized so that concurrent writes create at most one receiver and all write the
        // same binder.
        synchronized (this) {
            if (receiver == null) {
                receiver = new ExtensionClickListener(this);
            }

            out.writeStrongBinder(receiver.asBinder());
        }
    }
}
