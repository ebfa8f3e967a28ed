/*
 * Single-method callback that receives the MotionEvent of one tap gesture.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.listener;

import android.view.MotionEvent;

/** Fires on a single tap. Returns true when consumed. */
public interface OnTapListener {
    boolean onTap(MotionEvent e);
}
