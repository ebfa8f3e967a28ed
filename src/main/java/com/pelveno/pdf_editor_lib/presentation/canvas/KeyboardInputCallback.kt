/*
 * Receives typed text of the older canvas keyboard API; text editing goes through the engine view.
 */
package com.pelveno.pdf_editor_lib.presentation.canvas

interface KeyboardInputCallback
