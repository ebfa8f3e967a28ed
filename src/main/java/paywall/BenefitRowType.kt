/*
 * The row shapes PaywallBenefitPopulator fills a benefit container with.
 */
package paywall

enum class BenefitRowType { FREETRIAL_ROW, VALUE_PROP_TICK_ROW, VALUE_PROP_GRID_CELL }
