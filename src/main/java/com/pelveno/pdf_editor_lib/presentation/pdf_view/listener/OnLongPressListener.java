/*
 * Callback that receives the raw MotionEvent of a long-press gesture.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.listener;

import android.view.MotionEvent;

public interface OnLongPressListener {
    void onLongPress(MotionEvent e);
}
