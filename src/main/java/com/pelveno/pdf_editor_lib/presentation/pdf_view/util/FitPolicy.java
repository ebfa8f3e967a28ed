/*
 * Three choices for fitting a page to the view: by width, by height, or both.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
