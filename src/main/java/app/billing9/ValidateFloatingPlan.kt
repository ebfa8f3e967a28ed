/*
 * Validates the floating badge's plan: a flow that goes from loading to valid or invalid.
 */
package app.billing9

import kotlinx.coroutines.flow.Flow

interface ValidateFloatingPlan {
    operator fun invoke(planId: String?, compareId: String?): Flow<PlanValidationState>
}
