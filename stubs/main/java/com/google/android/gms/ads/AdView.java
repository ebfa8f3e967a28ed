/*
 * Stand-in for com.google.android.gms.ads.AdView of Google Mobile Ads (play-services-ads-api, not
 * served): the banner view the app-side banner loader places in its container. No banner ever
 * loads here, so it is an empty frame that is never loading.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return false;
    }
}
