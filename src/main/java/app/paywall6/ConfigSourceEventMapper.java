/*
 * Function1 whose behaviour depends on switchIndex. With 0 it takes a Long sequence number and
 * returns a ConfigSourceEvent, as SequencedEventBus.emit expects. With any other index it passes
 * the source to the listener's onConfigSourceChanged and returns the unit value.
 */
package app.paywall6;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConfigSourceEventMapper implements Function1 {
	public final int switchIndex;
	public final ConfigSource configSource;

	public ConfigSourceEventMapper(ConfigSource configSource, int switchIndex) {
		this.switchIndex = switchIndex;
		this.configSource = configSource;
	}

	@Override
	public final Object invoke(Object obj) {
		switch (this.switchIndex) {
			case 0: {
				long seq = (Long) obj;
				return new ConfigSourceChanged(this.configSource, seq);
			}
			default: {
				PurchaseListener surfaced = (PurchaseListener) obj;
				surfaced.onConfigSourceChanged(this.configSource);
				return Unit.INSTANCE;
			}
		}
	}
}
