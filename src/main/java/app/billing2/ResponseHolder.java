/*
 * Wraps a ComponentHolder's component cast to zzca. A non-null component of any other type throws
 * ClassCastException.
 */
package app.billing2;

import app.versioning.ComponentHolder;

import com.google.android.gms.internal.play_billing.zzca;

public final class ResponseHolder {
    public final zzca response;

    public ResponseHolder(ComponentHolder componentHolder) {
        this.response = (zzca) componentHolder.target;
    }
}
