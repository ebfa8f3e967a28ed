/*
 * Routes a two-argument result to a stored one-argument callback, according to the id chosen at
 * construction. Ids 0 and 1 forward an Offering and Offerings pair to RevenueCatSDK's
 * offering-package or coin-pack resolver. Ids 2 to 12 pass a Boolean success flag straight
 * through. Id 13 and every other id turn the sign of an integer into a Boolean.
 */
package com.calnotec.revenuecat.sdk;

import android.graphics.Bitmap;

import com.lorvivo.editor.sdk.PdfEditorView;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;

import kotlin.Unit;

import functions.c_2;
import functions.e_2;

public final class ResultDispatcher implements e_2 {
    public final c_2 callback;
    public final int id;

    public ResultDispatcher(int id, c_2 callback) {
        this.id = id;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Which argument slot holds which type depends entirely on id, so whoever creates the
        // dispatcher and whoever calls it must agree. A mismatch shows up as a ClassCastException
        // at the cast.
        switch (this.id) {
            case 0:
                return RevenueCatSDK.getOfferingPackagesResolved(this.callback, (Offering) p1, (Offerings) p2);
            case 1:
                return RevenueCatSDK.getCoinPacksResolved(this.callback, (Offering) p1, (Offerings) p2);
            case 2: {
                // p1 must be a non-null Boolean, because unboxing throws on null. p2 is cast to
                // Bitmap, so it may be null or a Bitmap but nothing else, and only the flag
                // reaches the callback. Cases 3 to 12 behave the same way.
                Boolean success = (Boolean) p1;
                success.booleanValue();
                Bitmap bitmap = (Bitmap) p2;
                this.callback.invoke(success);
                return Unit.INSTANCE;
            }
            case 3: {
                Boolean success = (Boolean) p1;
                success.booleanValue();
                Bitmap bitmap = (Bitmap) p2;
                this.callback.invoke(success);
                return Unit.INSTANCE;
            }
            case 4: {
                Boolean success = (Boolean) p1;
                success.booleanValue();
                Bitmap bitmap = (Bitmap) p2;
                this.callback.invoke(success);
                return Unit.INSTANCE;
            }
            case 5: {
                Boolean success = (Boolean) p1;
                success.booleanValue();
                Bitmap bitmap = (Bitmap) p2;
                this.callback.invoke(success);
                return Unit.INSTANCE;
            }
            case 6: {
                Boolean success = (Boolean) p1;
                success.booleanValue();
                Bitmap bitmap = (Bitmap) p2;
                this.callback.invoke(success);
                return Unit.INSTANCE;
            }
            case 7: {
                Boolean success = (Boolean) p1;
                success.booleanValue();
                Bitmap bitmap = (Bitmap) p2;
                this.callback.invoke(success);
                return Unit.INSTANCE;
            }
            case 8: {
                Boolean success = (Boolean) p1;
                success.booleanValue();
                Bitmap bitmap = (Bitmap) p2;
                this.callback.invoke(success);
                return Unit.INSTANCE;
            }
            case 9: {
                Boolean success = (Boolean) p1;
                success.booleanValue();
                Bitmap bitmap = (Bitmap) p2;
                this.callback.invoke(success);
                return Unit.INSTANCE;
            }
            case 10: {
                Boolean success = (Boolean) p1;
                success.booleanValue();
                Bitmap bitmap = (Bitmap) p2;
                this.callback.invoke(success);
                return Unit.INSTANCE;
            }
            case 11: {
                Boolean success = (Boolean) p1;
                success.booleanValue();
                Bitmap bitmap = (Bitmap) p2;
                this.callback.invoke(success);
                return Unit.INSTANCE;
            }
            case 12: {
                Boolean success = (Boolean) p1;
                success.booleanValue();
                Bitmap bitmap = (Bitmap) p2;
                this.callback.invoke(success);
                return Unit.INSTANCE;
            }
            case 13: {
                // Both values are unboxed, so each must be a non-null Integer. The callback
                // receives p1 >= 0 as a Boolean: for example, p1 = 0 gives true and p1 = -2 gives
                // false.
                int value = (Integer) p1;
                ((Integer) p2).intValue();
                float borderWidth = PdfEditorView.POLY_BORDER_WIDTH_PT;
                this.callback.invoke(value >= 0);
                return Unit.INSTANCE;
            }
            default: {
                ((Integer) p1).intValue();
                // This mirrors case 13 with the roles swapped, so the sign of p2 decides: p1 = -5,
                // p2 = 7 yields true. Every id below 0 or above 13 lands here.
                int value = (Integer) p2;
                float borderWidth = PdfEditorView.POLY_BORDER_WIDTH_PT;
                this.callback.invoke(value >= 0);
                return Unit.INSTANCE;
            }
        }
    }
}
