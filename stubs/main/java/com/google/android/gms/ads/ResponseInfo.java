/*
 * Stand-in for Google Mobile Ads' ResponseInfo (play-services-ads-api, not served here): the type
 * the ad library's log lines (com.hm.admanagerx.AdLogs) take; no ad response ever exists here.
 */
package com.google.android.gms.ads;

public final class ResponseInfo {
    private ResponseInfo() {
    }
}
