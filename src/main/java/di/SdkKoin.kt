/*
 * Holds the RevenueCat layer's own Koin application, created once by RevenueCatSDK.Builder.build();
 * null until then, which every accessor reads as "not built".
 */
package di

import org.koin.core.KoinApplication

object SdkKoin {
    @Volatile
    @JvmStatic
    var koinApplication: KoinApplication? = null
}
