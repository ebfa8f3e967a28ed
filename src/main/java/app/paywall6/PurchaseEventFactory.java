/*
 * Function1 whose behaviour depends on switchIndex. With 0 it takes a Long sequence number and
 * returns a PopupPurchaseCompleted with both ids, as SequencedEventBus.emit expects. With any
 * other index it passes the ids to the listener's onPopupPurchaseCompleted and returns the unit
 * value.
 */
package app.paywall6;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PurchaseEventFactory implements Function1 {
	public final int switchIndex;
	public final String productId;
	public final String planId;

	public PurchaseEventFactory(String productId, String planId, int switchIndex) {
		this.switchIndex = switchIndex;
		this.productId = productId;
		this.planId = planId;
	}

	@Override
	public final Object invoke(Object obj) {
		switch (this.switchIndex) {
			case 0: {
				long seq = (Long) obj;
				return new PopupPurchaseCompleted(this.productId, this.planId, seq);
			}
			default: {
				PurchaseListener surfaced = (PurchaseListener) obj;
				surfaced.onPopupPurchaseCompleted(this.productId, this.planId);
				return Unit.INSTANCE;
			}
		}
	}
}
