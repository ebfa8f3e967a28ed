/*
 * Keeps a coin balance in a holder created from 0L and exposes it through balanceFlow, which wraps
 * that same holder. loadBalance must run before the stored balance is visible. It replaces the
 * initial value once, using the long saved under "coin_balance" in the private preferences file
 * named by config.
 */
package app.purchases2;

import android.content.Context;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;

public final class CoinWallet {
    public boolean             loaded = false;
    public final CoinWalletConfig config;
    public final MutableStateFlow          balance;

    /** 金币余额（只读视图） */
    public final StateFlow          balanceFlow;

    public CoinWallet(CoinWalletConfig config) {
        this.config = config;
        this.balance = StateFlowKt.MutableStateFlow(0L);
        this.balanceFlow = FlowKt.asStateFlow(balance);
    }

    /** 从 SharedPreferences 加载余额，只加载一次 */
    public final void loadBalance(Context applicationContext) {
        // The unlocked check skips the lock once loading is done. The repeated check inside the
        // lock makes concurrent first callers read the preferences only once.
        if (loaded) return;
        synchronized(this) {
            if (loaded) return;
            // If the key is absent, getLong returns 0L, so a fresh install holds the same value as
            // the initial holder.
            balance.setValue(applicationContext.getApplicationContext().getSharedPreferences(config.prefsName, Context.MODE_PRIVATE).getLong("coin_balance", 0L));
            loaded = true;
        }
    }
}
