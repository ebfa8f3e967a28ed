/*
 * Stand-in for Google Mobile Ads' AdRequest (play-services-ads-api, not served here): only the
 * load error codes that the ad library's log lines (com.hm.admanagerx.AdLogs) name.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }
}
