/*
 * Stand-in for Google Mobile Ads' LoadAdError (play-services-ads-api, not served here), for the
 * ad library's log lines (com.hm.admanagerx.AdLogs). No ad SDK runs here.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
