/*
 * Adapts a one-argument invoke to one of four RevenueCatSDK handlers, picked by the id fixed at
 * construction, and passes the stored context and downstream callback along with the cast
 * argument.
 */
package com.calnotec.revenuecat.sdk;

import android.content.Context;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchasesError;

import functions.c_2;

public final class RevenueCatCallbackAdapter implements c_2 {
    public final Context context;
    public final int id;
    public final c_2 callback;

    public RevenueCatCallbackAdapter(Context context, c_2 callback, int id) {
        this.id = id;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1) {
        // Id 0 treats the argument as CustomerInfo, 1 as Offerings and 2 as PurchasesError. Any
        // other id, not just 3, goes to restoreSuccess. A mismatched id and argument type fails
        // with a ClassCastException at the cast.
        switch (this.id) {
            case 0:
                return RevenueCatSDK.refreshCustomerInfoSuccess(this.context, this.callback, (CustomerInfo) p1);
            case 1:
                return RevenueCatSDK.resetFreshInstallReady(this.context, this.callback, (Offerings) p1);
            case 2:
                return RevenueCatSDK.handlePurchasesError(this.context, this.callback, (PurchasesError) p1);
            default:
                return RevenueCatSDK.restoreSuccess(this.context, this.callback, (CustomerInfo) p1);
        }
    }
}
