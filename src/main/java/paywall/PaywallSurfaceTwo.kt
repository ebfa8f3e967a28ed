package paywall

import com.calnotec.inapp.sdk.ui.paywall.ExitAction

/**
 * Stateless singleton ExitAction with no members of its own beyond the base class.
 */
internal object DiscountStage : ExitAction()
