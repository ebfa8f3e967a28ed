package paywall

import com.calnotec.inapp.sdk.ui.paywall.ExitAction

/**
 * Stateless singleton ExitAction, so one shared instance can be matched by identity.
 */
internal object TerminalExit : ExitAction()
