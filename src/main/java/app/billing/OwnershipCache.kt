/*
 * Tells whether stored ownership has been loaded from the store at least once in this process.
 */
package app.billing

import android.content.Context
import app.paywall6.InitializationState

object OwnershipCache {
    fun isLoaded(context: Context): Boolean = InitializationState.purchasesSynced.value == true
}
