/*
 * Function1 whose behaviour depends on switchIndex. With 0 it takes a Long sequence number and
 * returns a BillingError for the client, as SequencedEventBus.emit expects. With any other index
 * it calls onBillingError on the listener and returns the unit value. That listener must also be a
 * BillingEventListener, or the cast throws.
 */
package app.paywall6;

import app.billing4.BillingEventListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BillingEventMapper implements Function1 {
	public final int switchIndex;
	public final PaywallFailure client;

	public BillingEventMapper(PaywallFailure client, int switchIndex) {
		this.switchIndex = switchIndex;
		this.client = client;
	}

	@Override
	public final Object invoke(Object obj) {
		switch (this.switchIndex) {
			case 0: {
				long seq = (Long) obj;
				return new BillingError(this.client, seq);
			}
			default: {
				PurchaseListener surfaced = (PurchaseListener) obj;
				((BillingEventListener) surfaced).onBillingError(this.client);
				return Unit.INSTANCE;
			}
		}
	}
}
