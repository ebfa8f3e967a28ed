/*
 * The trial paywall's text (a string resource or a remote string: app.billing3's sealed text
 * type), and the close button's side from the config's gravity code (GravityEdge).
 */
package app.config

import app.billing3.GravityEdge

typealias PaywallText = app.billing3.PageRequestFilter

object CloseButtonPosition {
    fun isAtEnd(gravity: Int?): Boolean? = GravityEdge.INSTANCE.isAtEnd(gravity)
}
