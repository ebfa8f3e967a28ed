/*
 * Builds AdMob ad requests that carry the configured request agent and an AdMob extras bundle
 * whose "query_info_type" entry is "requester_type_5". createRequest starts from createBuilder and
 * attaches the ad string only when it is non-empty.
 */
package ads2;

import android.os.Bundle;

import app.billing2.AdConfig2;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public final class AdRequestFactory {
    /**
     * Must be set before either method runs, because createBuilder reads its requestAgent.
     */
    public AdConfig2 config;

    public final AdRequest.Builder createBuilder() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setRequestAgent(config.requestAgent);
        String str = "requester_type_5";
        Bundle bundle = new Bundle();
        bundle.putString("query_info_type", str);
        // The extras bundle is keyed by AdMobAdapter, so only that adapter receives the
        // query_info_type entry.
        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        return builder;
    }

    public final AdRequest createRequest(String adString) {
        // An empty string gives a request with no ad string. A null string throws on isEmpty.
        return adString.isEmpty() ?
                createBuilder().build() :
                createBuilder().setAdString(adString).build();
    }
}
