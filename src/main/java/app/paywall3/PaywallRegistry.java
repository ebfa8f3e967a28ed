/*
 * Static map from request id to PaywallRequest; both paywall fragments read it and remove entries
 * in onDestroy.
 */
package app.paywall3;

import java.util.concurrent.ConcurrentHashMap;

public abstract class PaywallRegistry {
  public static final ConcurrentHashMap pendingRequests = new ConcurrentHashMap();
}
