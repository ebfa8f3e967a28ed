/*
 * Keyboard bridge of the older canvas API; the engine view owns text input, so none is created.
 */
package com.pelveno.pdf_editor_lib.presentation.canvas

class KeyboardInputHelper private constructor()
