package paywall

import com.calnotec.inapp.sdk.ui.paywall.ExitAction

/**
 * Single shared ExitAction instance that adds nothing to the base class.
 */
internal object DiscountPopupStage : ExitAction()
