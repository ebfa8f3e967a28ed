/*
 * Text joining its callers reach under this name: concat joins the parts' texts in order, with no
 * separator ("attachBaseContext" and "en" give "attachBaseContexten").
 */
package util

object StringUtils {
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")
}
