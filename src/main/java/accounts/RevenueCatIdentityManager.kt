/*
 * The identity manager over Purchases; the instance is fetched on first use, after configure().
 */
package accounts

import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.logInWith
import com.revenuecat.purchases.logOutWith

class RevenueCatIdentityManager(private val purchases: () -> Purchases) : IdentityManager {
    override fun logIn(appUserId: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        purchases().logInWith(appUserId, onError = { onError(Exception(it.message)) }, onSuccess = { _, _ -> onSuccess() })
    }

    override fun logOut(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        purchases().logOutWith(onError = { onError(Exception(it.message)) }, onSuccess = { onSuccess() })
    }

    override fun setAttributes(attributes: Map<String, String>) = purchases().setAttributes(attributes)

    override fun setEmail(email: String) = purchases().setEmail(email)

    override fun appUserId(): String? = purchases().appUserID
}
