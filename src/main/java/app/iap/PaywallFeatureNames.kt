package app.iap

import app.paywall6.PaywallSurface

/** The display-frequency key of [surface] (Kotlin name of PaywallFeatureKt.featureKeyFor). */
fun featureKeyFor(surface: PaywallSurface): String = PaywallFeatureKt.featureKeyFor(surface)
