/*
 * Wraps a popup result as a context element, optionally marked final.
 */
package app.paywall.flow

import app.paywall6.IapPopupResult

data class EmitPopupResult(val result: IapPopupResult, val isFinalOutcome: Boolean = false) : watchad.WatchAdEffect
