/*
 * Abstract Dialog base whose constructor hands the subclass's context to Dialog's constructor.
 */
package app.ads.listing;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseDialog extends Dialog {
    public static final int DEFAULT_VALUE = 0;

    protected BaseDialog(Context context) {
        super(context);
    }
}
