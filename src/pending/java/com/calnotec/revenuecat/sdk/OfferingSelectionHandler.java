/*
 * Holds the arguments of a product purchase (activity, product and offering ids, placement and two
 * callbacks) until an Offering and Offerings pair arrives, then hands everything to
 * RevenueCatSDK.purchaseProductResolved.
 */
package com.calnotec.revenuecat.sdk;

import androidx.fragment.app.n0_2;

import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;

import functions.c_2;
import functions.e_2;

public final class OfferingSelectionHandler implements e_2 {
    public final n0_2 activity;
    public final String offeringId;
    public final c_2 onComplete;
    public final c_2 onOfferingsLoaded;
    public final String placement;
    public final String productId;

    public OfferingSelectionHandler(n0_2 activity, String productId, String offeringId, String placement, c_2 onOfferingsLoaded, c_2 onComplete) {
        this.onOfferingsLoaded = onOfferingsLoaded;
        this.productId = productId;
        this.offeringId = offeringId;
        this.placement = placement;
        this.activity = activity;
        this.onComplete = onComplete;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The argument order differs from the constructor's: onOfferingsLoaded comes first and
        // activity sits after placement, so a change to either signature must be matched here. p1
        // must be an Offering and p2 an Offerings.
        return RevenueCatSDK.purchaseProductResolved(this.onOfferingsLoaded, this.productId, this.offeringId, this.placement, this.activity, this.onComplete, (Offering) p1, (Offerings) p2);
    }
}
