/*
 * The coin balance kept in the "revenuecat_sdk_coin_wallet" preferences, loaded once into a flow.
 */
package entitlements

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CoinManager {
    class Store {
        val prefsName = "revenuecat_sdk_coin_wallet"
    }

    val store = Store()

    val balance = MutableStateFlow(0L)

    val balanceFlow: StateFlow<Long> = balance.asStateFlow()

    @Volatile
    private var loaded = false

    fun initialize(context: Context) {
        if (loaded) return
        synchronized(this) {
            if (loaded) return
            balance.value = context.applicationContext
                .getSharedPreferences(store.prefsName, Context.MODE_PRIVATE)
                .getLong("coin_balance", 0L)
            loaded = true
        }
    }
}
