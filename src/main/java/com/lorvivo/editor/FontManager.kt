/*
 * Builds the font-picker entries once at construction, registers a process-wide font provider that
 * reads asset bytes, and maps a chosen entry to a FontResolver. Asset bytes are cached per path in
 * one map shared by the provider and resolveFont, so a file that loads successfully is read from
 * assets only once per manager.
 */
package com.lorvivo.editor

import android.content.res.AssetManager
import android.graphics.Typeface
import app.actions2.AnimationHelper
import pdffont.FontProvider
import pdffont.FontRegistry
import app.actions2.StandardLabel
import resolver.FontResolver

/**
 * Lists the font choices presented in the font picker dialog and resolves them
 * to [FontResolver] instances.
 */
class FontManager(private val assetManager: AssetManager) {

    /**
     * Order is fixed: the four built-ins come first, then bundled fonts in bundledFonts order.
     */
    val fontEntries: List<FontEntry>

    /**
     * The provider lambda below only stores a reference to readAssetBytes. assetCache is
     * initialized after this block in declaration order, so readAssetBytes must not run during
     * construction.
     */
    init {
        val list = mutableListOf<FontEntry>()

        // Built-in entries
        list += FontEntry("original", "Original",          FontSource.Original,               Typeface.DEFAULT)
        list += FontEntry("sans",     "Sans (Helvetica)",  FontSource.Standard("Helvetica"),  Typeface.SANS_SERIF)
        list += FontEntry("serif",    "Serif (Times)",     FontSource.Standard("Times-Roman"), Typeface.SERIF)
        list += FontEntry("mono",     "Mono (Courier)",    FontSource.Standard("Courier"),    Typeface.MONOSPACE)

        // Bundled TTFs from assets/pdf_fonts/. Typeface.createFromAsset gives the picker preview,
        // falling back to Typeface.DEFAULT when the asset can't be loaded.
        for ((fileName, displayName) in bundledFonts) {
            val assetPath = "pdf_fonts/$fileName"
            // A missing or unreadable asset only downgrades the preview. resolveFont for the same
            // entry still reads the bytes and will throw.
            val preview   = runCatching { Typeface.createFromAsset(assetManager, assetPath) }
                .getOrDefault(Typeface.DEFAULT)
            // The id is prefixed with "asset:" and stays unique only while display names in
            // bundledFonts are distinct.
            list += FontEntry("asset:$displayName", displayName, FontSource.Asset(displayName, assetPath), preview)
        }

        // The list is copied into a read-only list so callers cannot modify the entries.
        fontEntries = list.toList()

        // Register a font provider backed by this manager's asset bytes.
        FontRegistry.providers = listOf(FontProvider { path: String -> readAssetBytes(path) })
    }

    // ── Asset byte cache ──────────────────────────────────────────────────────

    private val assetCache = HashMap<String, ByteArray>()

    /**
     * The bytes are stored only after a successful read. An IOException from open propagates,
     * nothing is cached, and the next call tries the read again.
     */
    private fun readAssetBytes(path: String): ByteArray =
        assetCache.getOrPut(path) { assetManager.open(path).use { it.readBytes() } }

    /** Resolve a [FontEntry] to a [FontResolver]. */
    fun resolveFont(entry: FontEntry): FontResolver =
        when (val src = entry.source) {
            // AnimationHelper is used without a constructor call, so every Original entry shares
            // the same resolver value.
            FontSource.Original     -> AnimationHelper.INSTANCE
            is FontSource.Standard  -> StandardLabel(src.name)
            is FontSource.Asset     -> app.actions2.Asset(src.name, readAssetBytes(src.path))
        }

    /**
     * Each pair is a file name under assets/pdf_fonts/ and its display name. The display name also
     * becomes the entry id suffix and the Asset source name.
     */
    companion object {
        /** Bundled font files under assets/pdf_fonts/ and their display names. */
        val bundledFonts: List<Pair<String, String>> = listOf(
            "Roboto.ttf"     to "Roboto",
            "Eater.ttf"      to "Eater",
            "Ewert.ttf"      to "Ewert",
            "FasterOne.ttf"  to "Faster One",
            "Frijole.ttf"    to "Frijole",
            "Griffy.ttf"     to "Griffy",
            "Hanalei.ttf"    to "Hanalei",
            "Koulouri.ttf"   to "Koulouri",
            "Meticula.ttf"   to "Meticula",
        )
    }
}
