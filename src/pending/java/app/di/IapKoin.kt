/*
 * Holds the SDK's own Koin container, created once by IapSdk.Builder.build(); null until then.
 */
package app.di

import org.koin.core.Koin

object IapKoin {
    @Volatile
    @JvmStatic
    var koin: Koin? = null
}
