/*
 * A singleton ReportEvent, the counterpart of SdkReady, compared by identity.
 */
package app.paywall6

object SdkNotReady : ReportEvent()
