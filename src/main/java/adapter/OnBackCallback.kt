/*
 * A back handler that holds no screen: while enabled, back is taken and nothing happens (the intro
 * is left through Skip or Next).
 */
package adapter

import androidx.activity.OnBackPressedCallback

class OnBackCallback(enabled: Boolean, val kind: Int) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
    }
}
