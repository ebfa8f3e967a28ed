/*
 * The name PaywallLauncher reads the routing's background colour under (bgColor).
 */
package app.paywall3

import app.paywall.config.SurfaceRouting

internal val SurfaceRouting.bgColor: String get() = backgroundColor
