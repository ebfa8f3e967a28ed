/*
 * Serves two unrelated requests through one two-argument handler, with the constructor fixing the
 * id and what each field holds. Id 0 forwards an Offering and Offerings pair, along with the
 * offering id, source and payload strings and a holder callback, to
 * RevenueCatSDK.getOfferingPricingInfoResolved. Id 1 passes a PdfEditorView, Uri and byte array,
 * plus a Boolean and an Integer result, to PdfEditorView.f.
 */
package com.calnotec.revenuecat.sdk;

import android.net.Uri;

import com.lorvivo.editor.sdk.PdfEditorView;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;

import java.io.Serializable;

import kotlin.Unit;

import functions.c_2;
import functions.e_2;

public final class OfferingRequestHandler implements e_2 {
    /**
     * The shared fields use broad types because each mode stores different things: holder is a
     * callback or a PdfEditorView, source a String or a Uri, payload a String or a byte array.
     * invoke casts them back according to id.
     */
    public final Object holder;
    public final int id;
    public final c_2 callback;
    public final String offeringId;
    public final Comparable source;
    public final Serializable payload;

    public OfferingRequestHandler(String offeringId, String source, String payload, c_2 callback, c_2 holder) {
        this.id = 0;
        this.callback = callback;
        this.offeringId = offeringId;
        this.source = source;
        this.payload = payload;
        this.holder = holder;
    }

    public OfferingRequestHandler(PdfEditorView pdfEditorView, c_2 callback, String offeringId, Uri uri, byte[] bytes) {
        this.id = 1;
        this.holder = pdfEditorView;
        this.callback = callback;
        this.offeringId = offeringId;
        this.source = uri;
        this.payload = bytes;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.id) {
            case 0:
                return RevenueCatSDK.getOfferingPricingInfoResolved(this.callback, this.offeringId, (String) this.source, (String) this.payload, (c_2) this.holder, (Offering) p1, (Offerings) p2);
            default:
                PdfEditorView.f((PdfEditorView) this.holder, this.callback, this.offeringId, (Uri) this.source, (byte[]) this.payload, ((Boolean) p1).booleanValue(), ((Integer) p2).intValue());
                return Unit.INSTANCE;
        }
    }
}
