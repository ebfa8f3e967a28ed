/*
 * The exit popup config is missing or its display flag is not true.
 */
package app.premium

data object ExitPopupDisabled : ExitPopupState
