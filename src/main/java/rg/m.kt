/*
 * StringBuilder helpers under the short names the R8 output calls them by: m starts a builder with
 * five parts, t appends four more.
 */
package rg

object m {
    @JvmStatic
    fun m(a: String?, b: String?, c: String?, d: String?, e: String?): StringBuilder =
        StringBuilder().append(a).append(b).append(c).append(d).append(e)

    @JvmStatic
    fun t(builder: StringBuilder, a: String?, b: String?, c: String?, d: String?) {
        builder.append(a).append(b).append(c).append(d)
    }
}
