/*
 * A BackgroundImage given by a URL, with an optional resource id that defaults to null.
 */
package app.premium

data class RemoteImage(val url: String, val fallbackResId: Int? = null) : BackgroundImage {
    override fun toString(): String = "Remote(url=$url, fallbackResId=$fallbackResId)"
}
