/*
 * Supplies native ads to paywall layouts that reserve an ad slot; the SDK keeps none.
 */
package app.paywall6

interface NativeAdProvider
