/*
 * Hook for reporting ad events to RevenueCat; RevenueCatSDK.adTracker() hands one out only when
 * RevenueCat and ad monetisation are on.
 */
package ads

class AdTracker
