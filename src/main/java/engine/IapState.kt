/*
 * The SDK instance's view of the user's premium access: the stored SDK flag or an active
 * RevenueCat entitlement (PremiumChecker). Nothing here grants access by itself.
 */
package engine

import android.content.Context
import app.callbacks2.PremiumChecker

class IapState {
    fun hasPremium(context: Context): Boolean = PremiumChecker.hasPremiumAccess(context)

    fun isPremium(context: Context): Boolean = PremiumChecker.hasPremiumAccess(context)
}
