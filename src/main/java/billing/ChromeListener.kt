package billing

/** The paywall surface under the name ConverterFunction kinds 5-7 pass to IapSdk.handleRcOutcome (ChromeListener.MAIN). */
typealias ChromeListener = app.paywall6.PaywallSurface
