/*
 * Stateless singleton whose trackEvent returns without reading the name or parameters, so any
 * input, including null, is accepted and dropped.
 */
package app.paywall6;

import java.util.Map;

/** No-op [AnalyticsTracker]. */
public final class NoOpEventTracker implements AnalyticsTracker {
    private NoOpEventTracker() {}

    public static final NoOpEventTracker INSTANCE = new NoOpEventTracker();

    @Override
    public void trackEvent(String eventName, Map<String, ? extends Object> params) {
    }
}
