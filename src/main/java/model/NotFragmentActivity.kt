/*
 * The host is not a FragmentActivity, so no popup can be added.
 */
package model

import app.premium.ExitPopupState

data object NotFragmentActivity : ExitPopupState
