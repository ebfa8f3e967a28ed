/*
 * The RevenueCat layer's runtime as the paywall presenters read it: provider is null until
 * RevenueCatSDK.Builder.build() has created the layer's Koin (di.SdkKoin), and its container is
 * that Koin.
 */
package app.rcsdk

import di.SdkKoin
import org.koin.core.Koin

object RevenueCatSdkRuntime {
    class Provider(val container: Koin)

    val provider: Provider?
        get() = SdkKoin.koinApplication?.let { Provider(it.koin) }
}
