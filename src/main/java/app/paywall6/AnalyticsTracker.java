/*
 * Sink for analytics events; NoOpEventTracker implements it by ignoring every call.
 */
package app.paywall6;

import java.util.Map;

public interface AnalyticsTracker {

	/** Receives a named analytics event with its parameters. */
	void trackEvent(String eventName, Map<String, ? extends Object> params);
}
