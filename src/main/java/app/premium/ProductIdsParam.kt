/*
 * Carries the subscription and in-app product ID lists together as one parameter.
 */
package app.premium

data class ProductIdsParam(
    val subscriptionIds: List<String>,
    val inAppIds: List<String>
)
