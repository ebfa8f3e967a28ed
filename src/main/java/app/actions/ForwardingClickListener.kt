/*
 * The click listener ClickDispatcher kind 4 forwards the snackbar action's click to.
 */
package app.actions

typealias ForwardingClickListener = android.view.View.OnClickListener
