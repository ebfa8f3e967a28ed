/*
 * Kotlin entry to PaywallFeatureKt.screenConfigFor: the paywall screen config of a surface.
 */
package app.iap

import app.paywall6.PaywallSurface
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig

object ScreenConfigResolver {
    fun screenConfigFor(surface: PaywallSurface, config: ConfigModel?): PaywallScreenConfig? =
        PaywallFeatureKt.screenConfigFor(surface, config)
}

fun screenConfigFor(surface: PaywallSurface, config: ConfigModel?): PaywallScreenConfig? =
    PaywallFeatureKt.screenConfigFor(surface, config)
