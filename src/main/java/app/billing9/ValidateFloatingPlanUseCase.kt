/*
 * Wraps the discount eligibility check in a flow of validation states for a floating plan,
 * emitting Loading and then Valid or Invalid.
 */
package app.billing9

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import timber.log.Timber

class ValidateFloatingPlanUseCase(
    private val eligibility: SuspendStringPairFunction,
) : ValidateFloatingPlan {

    companion object {
        private const val TAG = "ValidateFloatingPlan"
    }

    override fun invoke(planId: String?, compareId: String?): Flow<PlanValidationState> {
        // A null or blank planId yields only Invalid, with no Loading state and no eligibility
        // call.
        if (planId.isNullOrBlank()) {
            Timber.tag(TAG)
            Timber.w("planId is empty — invalid")
            return flowOf(PlanValidationState.Invalid)
        }

        // The flow is cold, so each collector reruns the eligibility check.
        return flow {
            emit(PlanValidationState.Loading)

            val eligible = eligibility(planId, compareId)

            Timber.tag(TAG)
            Timber.d("planId='%s' compareId=%s eligible=%b", planId, compareId ?: "none", eligible)
            emit(if (eligible) PlanValidationState.Valid else PlanValidationState.Invalid)
        }
    }
}
