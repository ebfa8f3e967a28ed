/*
 * Groups the icon, title and description resource Ints for one feature row.
 */
package app.paywall6

public data class PaywallFeature(
    val iconRes: Int,
    val titleRes: Int,
    val descriptionRes: Int,
)
