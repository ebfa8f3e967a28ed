/*
 * The SDK theme as the paywall screens read it from the IapSdk companion, under the names they
 * use (ThemeResolver.resolveIapTheme in extension form).
 */
package app.actions

import app.paywall6.IapTheme
import app.resources.IapSdk

fun IapSdk.Companion.resolveIapTheme(): IapTheme = ThemeResolver.resolveIapTheme(this)
fun IapSdk.Companion.currentIapTheme(): IapTheme = ThemeResolver.resolveIapTheme(this)
fun IapSdk.Companion.resolvePaywallTheme(): IapTheme = ThemeResolver.resolveIapTheme(this)
