package app.util;

import android.app.Dialog;
import android.content.Context;

/**
 * Passes the subclass's context to Dialog.
 */
public abstract class BaseDialog extends Dialog {
    public static final int NO_FLAG = 0;

    protected BaseDialog(Context context) {
        super(context);
    }
}
