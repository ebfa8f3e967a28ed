/*
 * Abstract Dialog base whose constructor hands null to Dialog's constructor.
 */
package app.ads.listing;

import android.app.Dialog;

public abstract class BaseDialog extends Dialog {
    public static final int DEFAULT_VALUE = 0;

    protected BaseDialog() {
        super(null);
    }
}
