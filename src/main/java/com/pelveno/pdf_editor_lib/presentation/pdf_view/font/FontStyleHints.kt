package com.pelveno.pdf_editor_lib.presentation.pdf_view.font

/**
 * Font style hints used to select a font variant for a given PDF font.
 */
data class FontStyleHints(
    val family: String,
    val weight: Int = 400,
    val italic: Boolean = false,
    /** Original PDF font name. */
    val originalPdfName: String = "",
) {
    /**
     * Versioned cache key built from the normalized family name and the italic flag.
     */
    fun cacheKey(): String =
        "v2_${family.lowercase().replace(Regex("[^a-z0-9]+"), "_").trim('_')}_${if (italic) "italic" else "normal"}"

    /**
     * Older cache key shape that also includes the weight.
     */
    fun legacyWeightCacheKey(): String =
        "v1_${family.lowercase().replace(Regex("[^a-z0-9]+"), "_").trim('_')}_${weight}_${if (italic) "italic" else "normal"}"
}
