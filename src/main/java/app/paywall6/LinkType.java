/*
 * Static entry point that delegates bundle parsing to IapPopupBundles.parseUiEvent and returns its
 * event unchanged.
 */
package app.paywall6;

import android.os.Bundle;

public abstract class LinkType {
	/** Parses a popup result bundle into an [IapPopupEvent]. */
	public static final IapPopupEvent toIapPopupUiEvent(Bundle bundle) {
		return IapPopupBundles.parseUiEvent(bundle);
	}
}
