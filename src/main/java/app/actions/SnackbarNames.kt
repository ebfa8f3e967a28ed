/*
 * The update snackbar's dismissal under the name ClickActionHandler kind 3 calls on it after the
 * install click (dispatch(event) = the bar's dismiss).
 */
package app.actions

import com.google.android.material.snackbar.BaseTransientBottomBar

@Suppress("UNUSED_PARAMETER")
internal fun BaseTransientBottomBar<*>.dispatch(event: Int) = dismiss()
