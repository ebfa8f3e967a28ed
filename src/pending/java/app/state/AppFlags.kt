/*
 * Process-wide flags the service callbacks read and set: whether RevenueCat's Purchases is configured
 * (RevenueCatManager) and whether the PPT splash has finished.
 */
package app.state

import manager.RevenueCatManager

object AppFlags {
    val revenueCatConfigured: Boolean get() = RevenueCatManager.isInitialized

    @Volatile
    @JvmField
    var pptSplashFinished: Boolean = false
}
