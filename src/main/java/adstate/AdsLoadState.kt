/*
 * The bar colour the next RevenueCat paywall activity takes (set by the paywall launcher,
 * consumed once by SystemBarsLifecycleCallbacks).
 */
package adstate

object AdsLoadState {
    @JvmField
    @Volatile
    var pendingBarColor: Int? = null
}
