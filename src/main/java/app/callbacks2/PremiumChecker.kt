/*
 * Grants premium when the stored flag says so, or else when rcGateway canShow returns true; no SDK
 * instance means false.
 */
package app.callbacks2

import android.content.Context
import app.resources.IapSdk
import billing.config.IapStateStore

object PremiumChecker {

    @JvmStatic
    fun hasPremiumAccess(context: Context): Boolean {
        if (IapStateStore.isPremium(context)) return true
        if (IapSdk.getInstanceOrNull()?.rcGateway?.canShow(context) == true) return true

        return false
    }
}
