/*
 * A LocalizedText holding an Int resource id, which toString prints as Local(resId=...).
 */
package app.premium

/** Text from a local resource. */
data class LocalTextRes(val resId: Int) : LocalizedText {
    override fun toString(): String = "Local(resId=$resId)"
}
