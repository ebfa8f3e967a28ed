/*
 * The identity manager when RevenueCat is off: identity changes report an error, attributes are
 * dropped and there is no app user id.
 */
package accounts

class NoOpIdentityManager : IdentityManager {
    override fun logIn(appUserId: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) =
        onError(IllegalStateException("RevenueCat not configured"))

    override fun logOut(onSuccess: () -> Unit, onError: (Throwable) -> Unit) =
        onError(IllegalStateException("RevenueCat not configured"))

    override fun setAttributes(attributes: Map<String, String>) {}

    override fun setEmail(email: String) {}

    override fun appUserId(): String? = null
}
