/*
 * Stand-in for Google Mobile Ads' AdError (play-services-ads-api, not served here), for the ad
 * library's log lines (com.hm.admanagerx.AdLogs): an error code and message. No ad SDK runs here.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
