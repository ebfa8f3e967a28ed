/*
 * The exit popup is hidden: no config, display switched off, or no host that can show it.
 */
package app.premium

data object HiddenPopupState : ExitPopupState
