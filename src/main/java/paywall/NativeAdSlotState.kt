/*
 * The state of a popup's native-ad slot. No ad loads in this build (the ad library is a stand-in),
 * so the only state is Unavailable.
 */
package paywall

sealed interface NativeAdSlotState {
    data object Unavailable : NativeAdSlotState
}
