/*
 * Whether a plan (compared with an optional second plan) currently qualifies for a discount.
 */
package app.billing9

interface SuspendStringPairFunction {
    suspend operator fun invoke(planId: String, compareId: String?): Boolean
}
