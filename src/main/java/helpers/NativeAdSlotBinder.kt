/*
 * Applies a popup's native-ad slot state to its views: with no ad (the only state here) the ad
 * container and the loading view are hidden, the placeholder shows, and the caller's unavailable
 * callback runs so the popup lays itself out without the slot.
 */
package helpers

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import paywall.NativeAdSlotState

object NativeAdSlotBinder {
    @Suppress("UNUSED_PARAMETER")
    fun apply(container: FrameLayout, placeholder: ImageView, loadingView: View, state: NativeAdSlotState, onUnavailable: () -> Unit) {
        container.visibility = View.GONE
        loadingView.visibility = View.GONE
        placeholder.visibility = View.VISIBLE
        onUnavailable()
    }
}
