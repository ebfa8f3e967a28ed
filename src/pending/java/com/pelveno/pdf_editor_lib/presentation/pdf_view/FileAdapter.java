/*
 * One dialog click listener class whose kind chooses how a click is handled on a target stored as
 * Object, so each kind expects its own target type.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view;

import android.content.DialogInterface;

import app.billing2.d1_2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Pair;

import java.util.ArrayList;

public final class FileAdapter implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Cast differently per kind: a PDFView, an f_2, a d1_2, a Function1, or an ArrayList of Pairs.
     * A mismatched type throws ClassCastException on click.
     */
    public final Object target;

    public FileAdapter(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                PDFView.onAlertDismissed((PDFView) this.target, dialogInterface, i);
                break;
            case 1:
                com.vungle.ads.internal.presenter.f_2.a((com.vungle.ads.internal.presenter.f_2) this.target, dialogInterface, i);
                break;
            case 2:
                ((d1_2) this.target).p(null);
                break;
            case 3:
                ((Function1) this.target).invoke(null);
                break;
            default:
                ((Function0) ((Pair) ((ArrayList) this.target).get(i)).getSecond()).invoke();
                break;
        }
    }
}
