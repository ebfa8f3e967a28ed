/*
 * Function1 whose behaviour depends on switchIndex. With 0 it takes a Long sequence number and
 * returns a ConfigHealthEvent for the report, as SequencedEventBus.emit expects. With any other
 * index it passes the report to the listener's onConfigHealthReport and returns the unit value.
 */
package app.paywall6;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConfigHealthEventMapper implements Function1 {
	public final int switchIndex;
	public final ConfigHealthReport healthReport;

	public ConfigHealthEventMapper(ConfigHealthReport configHealthReport, int switchIndex) {
		this.switchIndex = switchIndex;
		this.healthReport = configHealthReport;
	}

	@Override
	public final Object invoke(Object obj) {
		switch (this.switchIndex) {
			case 0: {
				long seq = (Long) obj;
				return new ConfigHealthChecked(this.healthReport, seq);
			}
			default: {
				PurchaseListener surfaced = (PurchaseListener) obj;
				surfaced.onConfigHealthReport(this.healthReport);
				return Unit.INSTANCE;
			}
		}
	}
}
