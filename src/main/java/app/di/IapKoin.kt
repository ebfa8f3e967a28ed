/*
 * Holds the SDK's own Koin container, created once by IapSdk.Builder.build(); null until then.
 * SingletonHolder keeps the same container for the Java callers.
 */
package app.di

import org.koin.core.Koin

object IapKoin {
    @Volatile
    @JvmStatic
    var koin: Koin? = null
        set(value) {
            field = value
            SingletonHolder.factory = value
            SingletonHolder.instance = value
            SingletonHolder.component = value
        }
}

/** The name the SDK's callers use for the holder. */
typealias IapKoinContext = IapKoin
