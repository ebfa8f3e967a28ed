/*
 * Build-time feature switches read by the start screens.
 */
package features

object Features {
    /** The splash asks the purchase SDK whether the user is premium. */
    var premiumCheckEnabled = true
}
