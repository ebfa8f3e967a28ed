/*
 * The close button's side from the config's gravity code (GravityEdge).
 */
package app.config

import app.billing3.GravityEdge

object CloseButtonPosition {
    fun isAtEnd(gravity: Int?): Boolean? = GravityEdge.INSTANCE.isAtEnd(gravity)
}
