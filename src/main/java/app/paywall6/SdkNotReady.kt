/*
 * A singleton ReportEvent, the counterpart of SdkReady, compared by identity. It is also the exit
 * popup's unavailable state while the SDK has no instance.
 */
package app.paywall6

import app.premium.ExitPopupState

object SdkNotReady : ReportEvent(), ExitPopupState
