/*
 * A LocalizedText that carries its string directly; toString labels it Remote, like RemoteImage
 * does.
 */
package app.premium

data class RemoteText(val text: String) : LocalizedText {
    override fun toString(): String = "Remote(text=$text)"
}
