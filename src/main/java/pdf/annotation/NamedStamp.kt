/*
 * A stamp identified only by its name string, usable wherever a Stamp is expected.
 */
package pdf.annotation

data class NamedStamp(val name: String) : Stamp {
    override fun toString(): String = "Vector(name=$name)"
}
