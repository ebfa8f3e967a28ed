/*
 * Function1 whose behaviour depends on switchIndex. With 0 it takes a Long sequence number and
 * returns a PremiumRevoked for the entitlement, as SequencedEventBus.emit expects. With any other
 * index it calls onPremiumRevoked and returns the unit value. That listener must also be a
 * BillingEventListener, or the cast throws.
 */
package app.paywall6;

import app.billing4.BillingEventListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PremiumRevokedMapper implements Function1 {
	public final int switchIndex;
	public final PremiumEntitlement entitlement;

	public PremiumRevokedMapper(PremiumEntitlement entitlement, int switchIndex) {
		this.switchIndex = switchIndex;
		this.entitlement = entitlement;
	}

	@Override
	public final Object invoke(Object obj) {
		switch (this.switchIndex) {
			case 0: {
				long seq = (Long) obj;
				return new PremiumRevoked(this.entitlement, seq);
			}
			default: {
				PurchaseListener surfaced = (PurchaseListener) obj;
				((BillingEventListener) surfaced).onPremiumRevoked(this.entitlement);
				return Unit.INSTANCE;
			}
		}
	}
}
