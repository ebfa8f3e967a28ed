/*
 * Checks the owned purchases; the flow reports loading, success (a list of PremiumStatus) or an
 * error. BillingStatusProvider and SuspendUnaryAction are the names other callers use for it.
 */
package app.billing9

import app.iap.UiState
import kotlinx.coroutines.flow.Flow

interface SuspendStatusAction {
    operator fun invoke(unit: Unit): Flow<UiState>
}

typealias SuspendUnaryAction = SuspendStatusAction

typealias BillingStatusProvider = SuspendStatusAction
