/*
 * The exit popup's state when its sheet opens with no pending decision (exitpopup's
 * RoundedBottomSheetFragment / GravityBottomSheetFragment show it as a suppressed popup).
 */
package app.premium

data object NoPremiumState : ExitPopupState
