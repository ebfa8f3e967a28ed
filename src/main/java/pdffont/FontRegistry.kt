/*
 * Process-wide providers of bundled font bytes: each provider reads the font file at an asset
 * path. FontManager registers one backed by its asset cache.
 */
package pdffont

fun interface FontProvider {
    fun read(path: String): ByteArray
}

object FontRegistry {
    @Volatile
    var providers: List<FontProvider> = emptyList()
}
