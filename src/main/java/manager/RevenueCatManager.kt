/*
 * Whether Purchases has been configured (by this SDK or reused from the host app).
 */
package manager

object RevenueCatManager {
    @Volatile
    @JvmStatic
    var isInitialized: Boolean = false
}
