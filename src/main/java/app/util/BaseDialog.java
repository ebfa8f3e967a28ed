package app.util;

import android.app.Dialog;

/**
 * Passes a null context to Dialog.
 */
public abstract class BaseDialog extends Dialog {
    public static final int NO_FLAG = 0;

    protected BaseDialog() {
        super(null);
    }
}
