/*
 * Holds whether the user is premium, with a response code defaulting to zero.
 */
package app.premium

data class PremiumStatus(
    val isPremium: Boolean,
    val responseCode: Int = 0
)
