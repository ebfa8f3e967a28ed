/*
 * Single-method callback that receives a boolean busy flag for keyboard input.
 */
package com.pelveno.pdf_editor_lib.presentation.canvas;

public interface KeyboardInputBusyListener {
    void onKeyboardInputBusy(boolean z);
}
