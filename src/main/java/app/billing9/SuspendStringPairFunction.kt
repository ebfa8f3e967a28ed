/*
 * Whether a plan (compared with an optional second plan) currently qualifies for a discount.
 * TimedAnnotationSaver/AnnotationSaver are the names the module definitions use for the checker
 * and this interface.
 */
package app.billing9

interface SuspendStringPairFunction {
    suspend operator fun invoke(planId: String, compareId: String?): Boolean
}

typealias AnnotationSaver = SuspendStringPairFunction

typealias TimedAnnotationSaver = DiscountEligibilityChecker
