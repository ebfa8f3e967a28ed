/*
 * Click listener for link dialogs; kind decides how the two stored objects are cast and which
 * PDFView handler receives them along with the dialog and the clicked index.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithLinkRelationalModel;
import com.pelveno.pdf_editor_lib.presentation.pdf_view.annotation.LinkActionListener;

public final class LinkDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * For kinds 0 and 1 this is a LinkActionListener; otherwise it is an AlertDialog.Builder.
     */
    public final Object first;
    /**
     * For kinds 0 and 1 this is the link annotation model; otherwise it is the URI string to open.
     */
    public final Object second;

    public LinkDialogClickListener(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                PDFView.onEditLinkClicked((LinkActionListener) this.first, (AnnotationWithLinkRelationalModel) this.second, dialogInterface, i);
                break;
            case 1:
                PDFView.onDeleteLinkClicked((LinkActionListener) this.first, (AnnotationWithLinkRelationalModel) this.second, dialogInterface, i);
                break;
            // Any kind above 1 opens the link, so the constructor arguments must follow that
            // pairing or the casts throw.
            default:
                PDFView.openLinkUri((AlertDialog.Builder) this.first, (String) this.second, dialogInterface, i);
                break;
        }
    }
}
