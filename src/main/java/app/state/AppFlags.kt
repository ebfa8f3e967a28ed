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

    /** A split finished for a free user (the split screen's page callback). */
    @Volatile
    @JvmField
    var splitDone: Boolean = false

    /** An edited image was saved (the image viewer's save callback). */
    @Volatile
    @JvmField
    var imageSaved: Boolean = false
}

/** Whether the user has premium access (the source argument of the app's callers is not read). */
fun isPremium(context: android.content.Context, @Suppress("UNUSED_PARAMETER") source: Any?): Boolean =
    billing.config.IapStateStore.isPremium(context)
