/*
 * The exit popup config is missing or has display set to false.
 */
package model

import app.premium.ExitPopupState

data object DisplayDisabled : ExitPopupState
