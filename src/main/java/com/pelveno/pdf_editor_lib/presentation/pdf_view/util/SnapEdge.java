/*
 * Four snap positions: start, center, end, or none at all.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.util;

public enum SnapEdge {
    START, CENTER, END, NONE
}
