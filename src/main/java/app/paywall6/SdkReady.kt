/*
 * A singleton ReportEvent; as a plain object, it compares by identity.
 */
package app.paywall6

object SdkReady : ReportEvent()
