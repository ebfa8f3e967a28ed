/*
 * Two-method bridge; getColorForSignature returns the color as a String whose format this
 * interface does not fix.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.view;

import com.pelveno.pdf_editor_lib.domain.model.user.InkItem;

/**
 * Bridges a signature view back to its host: reports the ink it captured and
 * supplies the color to draw the signature with.
 */
public interface SignatureViewEventListener {
    void addingSignToPdf(InkItem sign);

    String getColorForSignature();
}
