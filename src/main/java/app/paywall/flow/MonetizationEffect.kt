/*
 * One-shot effects a rewarded popup's view model sends its screen (a toast by string resource).
 */
package app.paywall.flow

import androidx.annotation.StringRes

sealed class MonetizationEffect : watchad.WatchAdEffect {
    data class ShowToast(@StringRes val messageRes: Int) : MonetizationEffect()
}
