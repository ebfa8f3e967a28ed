/*
 * Checked exception that keeps the zero-or-more page index of a failed render next to the wrapped
 * cause, read back through getPage.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.exception;

/** Wraps a per-page render failure. */
public final class PageRenderingException extends Exception {

    private final int page;

    public PageRenderingException(int page, Throwable cause) {
        super(cause);
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
