/*
 * Background image given by a local resource ID, printed as Local(resId=...).
 */
package app.premium

data class LocalImage(val resId: Int) : BackgroundImage {
    override fun toString(): String = "Local(resId=$resId)"
}
