/*
 * Builds AdMob requests that share one base setup: the request agent from the injected holder and
 * a network-extras bundle with a fixed query_info_type. buildRequest adds an ad string only when a
 * non-empty one is given.
 */
package app.ads2;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import qb.RequestAgentHolder;

public final class AdRequestFactory {
   public final RequestAgentHolder config;

   public AdRequestFactory(RequestAgentHolder config) {
      this.config = config;
   }

   public final AdRequest buildRequest(String adString) {
      AdRequest.Builder builder = this.createBuilder();
      AdRequest request;
      // An empty string builds without an ad string. The argument must not be null, since isEmpty
      // is called on it.
      if(adString.isEmpty()) {
         request = builder.build();
      } else {
         request = builder.setAdString(adString).build();
      }

      return request;
   }

   public final AdRequest.Builder createBuilder() {
      // Each call starts from a new builder, so requests never share builder state.
      AdRequest.Builder builder = (new AdRequest.Builder()).setRequestAgent(this.config.requestAgent);
      Bundle extras = new Bundle();
      extras.putString("query_info_type", "requester_type_5");
      builder = builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
      return builder;
   }
}
