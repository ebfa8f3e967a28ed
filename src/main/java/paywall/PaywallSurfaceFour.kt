package paywall

import com.calnotec.inapp.sdk.ui.paywall.ExitAction

/**
 * Singleton ExitAction subclass that declares no members or overrides.
 */
internal object DiscountPopupStage2 : ExitAction()
