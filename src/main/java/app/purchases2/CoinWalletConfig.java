/*
 * Supplies the preferences file name that CoinWallet reads the balance from.
 */
package app.purchases2;

public final class CoinWalletConfig {

    public final String prefsName = "revenuecat_sdk_coin_wallet";
}
