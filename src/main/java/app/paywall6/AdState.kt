/*
 * Sealed ad state in which the Ready case holds the ad View to display.
 */
package app.paywall6

import android.view.View

sealed class AdState {
    data class Ready(val adView: View) : AdState()
}
