/*
 * The billing cadence of a plan, inferred from its store period or its product id
 * (PlanKindInferrer).
 */
package app.iap

enum class PlanKind {
    WEEKLY,
    BI_WEEKLY,
    MONTHLY,
    QUARTERLY,
    SEMI_ANNUAL,
    ANNUAL,
    LIFETIME,
    OTHER,
    UNKNOWN,
}
