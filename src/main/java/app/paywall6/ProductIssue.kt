package app.paywall6

/** Product availability and quality issues. */
sealed class ProductIssue(val severity: Severity) {
    /** A referenced product was not found. */
    data class MissingProduct(
        val productId: String,
        val referencedBy: String,
    ) : ProductIssue(Severity.ERROR)

    /** A referenced product has no discount available. */
    data class NoDiscountAvailable(
        val productId: String,
        val referencedBy: String,
    ) : ProductIssue(Severity.WARNING)
}
