/*
 * Writes and reads a nullable RectF to a Parcel as a presence flag followed by four floats, so
 * both methods must keep the same flag and field order.
 */
package com.pelveno.pdf_editor_lib.domain.model;

import android.graphics.RectF;
import android.os.Parcel;

public final class ModelsKt {
    static final RectF readRectF(Parcel parcel) {
        // Any nonzero flag counts as present, though writeRectF only ever writes 0 or 1.
        if (parcel.readInt() == 0) {
            return null;
        }
        // Java evaluates arguments left to right, so the floats come back as left, top, right and
        // bottom, matching the write order.
        return new RectF(parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat());
    }

    static final void writeRectF(Parcel parcel, RectF rectF) {
        if (rectF == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        parcel.writeFloat(rectF.left);
        parcel.writeFloat(rectF.top);
        parcel.writeFloat(rectF.right);
        parcel.writeFloat(rectF.bottom);
    }
}
