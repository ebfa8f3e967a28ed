/*
 * The obfuscated names of Material's snackbar that ClickDispatcher kind 4 (the update snackbar's
 * action) uses: StateController is the Snackbar, StateHolder its transient bar, setState(event)
 * the bar's dismissal after the action ran.
 */
package state

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

typealias StateController = Snackbar
typealias StateHolder = BaseTransientBottomBar<*>

@Suppress("UNUSED_PARAMETER")
fun BaseTransientBottomBar<*>.setState(event: Int) = dismiss()
