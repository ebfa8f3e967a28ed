/*
 * Runnable that performs one small action on a single view, chosen by mode: finish a scale
 * animation, request the soft keyboard, or restore clickability.
 */
package app.actions;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * View-targeted deferred action.
 *
 * <p>Designed for simple deferred UI work where a runnable only needs a single [View] reference.</p>
 */
public final class ViewActionRunnable implements Runnable {

    public final int mode;
    public final View view;

    public ViewActionRunnable(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Returns the scale to 1.0 on both axes over 120 ms from whatever scale the view
                // currently has.
                this.view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120).start();
                return;
            case 1:
                View view = this.view;
                ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
                return;
            case 2:
                this.view.setClickable(true);
                return;
            default:
                View view2 = this.view;
                Object systemService = view2.getContext().getSystemService(InputMethodManager.class);
                ((InputMethodManager) systemService).showSoftInput(view2, 1);
                return;
        }
    }
}
