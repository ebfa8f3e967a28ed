/*
 * Bridges a two-argument purchase result to RevenueCatSDK in one of two modes, fixed by which
 * constructor ran. The first constructor sets id 0 and routes (PurchasesError, Boolean) to
 * purchasePackageOutcome, together with an extra callback. The second sets id 1 and routes
 * (StoreTransaction, CustomerInfo) to purchasePackageCompleted, together with an activity.
 */
package com.calnotec.revenuecat.sdk;

import androidx.fragment.app.n0_2;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.models.StoreTransaction;

import functions.c_2;
import functions.e_2;

public final class PurchaseResultHandler implements e_2 {
    /**
     * Holds the extra callback when id is 0 and the activity when id is 1. invoke casts it back
     * according to id, so the constructor that set id is also the one that filled this field.
     */
    public final Object callbackOrActivity;
    public final int id;
    public final String placement;
    public final String productId;
    public final c_2 onResult;

    public PurchaseResultHandler(String productId, String placement, c_2 onResult, c_2 callback) {
        this.id = 0;
        this.onResult = onResult;
        this.productId = productId;
        this.callbackOrActivity = callback;
        this.placement = placement;
    }

    public PurchaseResultHandler(n0_2 activity, c_2 onResult, String productId, String placement) {
        this.id = 1;
        this.callbackOrActivity = activity;
        this.onResult = onResult;
        this.productId = productId;
        this.placement = placement;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.id) {
            case 0:
                return RevenueCatSDK.purchasePackageOutcome(this.onResult, this.productId, (c_2) this.callbackOrActivity, this.placement, (PurchasesError) p1, ((Boolean) p2).booleanValue());
            default:
                return RevenueCatSDK.purchasePackageCompleted((n0_2) this.callbackOrActivity, this.onResult, this.productId, this.placement, (StoreTransaction) p1, (CustomerInfo) p2);
        }
    }
}
