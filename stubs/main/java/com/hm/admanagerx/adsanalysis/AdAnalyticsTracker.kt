/*
 * Stand-in for com.hm.admanagerx.adsanalysis.AdAnalyticsTracker of the private ad library
 * com.hm.admanagerx, which can't be had: one tracker per ad slot, keyed by the slot's name. No ad
 * ever loads here, so it records nothing.
 */
package com.hm.admanagerx.adsanalysis

class AdAnalyticsTracker(val adName: String) {
    /** An ad of this slot was shown; none ever is. */
    fun trackAdShow() {
    }
}
