/*
 * Holds the arguments of a coin-pack purchase until an Offering and Offerings pair arrives, then
 * passes them, together with that pair, to RevenueCatSDK.purchaseCoinPackResolved.
 */
package com.calnotec.revenuecat.sdk;

import androidx.fragment.app.n0_2;

import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;

import functions.a_2;
import functions.c_2;
import functions.e_2;

public final class PurchaseOfferingHandler implements e_2 {
    public final n0_2 activity;
    public final String offeringId;
    public final c_2 onComplete;
    public final c_2 onOfferingLoaded;
    public final a_2 onError;
    public final String placement;
    public final String productId;

    public PurchaseOfferingHandler(n0_2 activity, String productId, String offeringId, String placement, c_2 onOfferingLoaded, a_2 onError, c_2 onComplete) {
        this.onOfferingLoaded = onOfferingLoaded;
        this.productId = productId;
        this.offeringId = offeringId;
        this.placement = placement;
        this.activity = activity;
        this.onError = onError;
        this.onComplete = onComplete;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Unlike OfferingSelectionHandler, this also carries a no-argument onError action, placed
        // between activity and onComplete in the call. p1 must be an Offering and p2 an Offerings,
        // so any other type throws a ClassCastException.
        return RevenueCatSDK.purchaseCoinPackResolved(this.onOfferingLoaded, this.productId, this.offeringId, this.placement, this.activity, this.onError, this.onComplete, (Offering) p1, (Offerings) p2);
    }
}
