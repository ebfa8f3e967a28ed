/*
 * Effect asking the fragment to start a purchase of productId.
 */
package app.compose

data class LaunchPurchase(
    val productId: String,
) : ListItem
