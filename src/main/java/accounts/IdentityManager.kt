/*
 * The RevenueCat user identity: log in, log out, subscriber attributes and the current app user id.
 */
package accounts

interface IdentityManager {
    fun logIn(appUserId: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit)

    fun logOut(onSuccess: () -> Unit, onError: (Throwable) -> Unit)

    fun setAttributes(attributes: Map<String, String>)

    fun setEmail(email: String)

    fun appUserId(): String?
}
