/*
 * Describes the look of inserted text and turns that description into a standard PDF font name and
 * a four-element RGBA array. resolvedPdfFontName merges bold and weight into a single bold flag.
 * It then picks one of four names for each of the Helvetica, Times and Courier families.
 * toRgbaIntArray unpacks the ARGB int with android.graphics.Color.
 */
package com.pelveno.pdf_editor_lib.domain.model

import android.graphics.Color

/**
 * Appearance of inserted text: color, standard font family, style and size.
 *
 * [sizePdf] is the base font size in PDF user space, or `null` when not set.
 */
data class TextInsertAppearance(
    val mode: TextInsertAppearanceMode,
    val colorArgb: Int = DEFAULT_CUSTOM_COLOR_ARGB,
    val family: TextInsertStandardFamily = TextInsertStandardFamily.HELVETICA,
    val bold: Boolean = false,
    val italic: Boolean = false,
    val weight: TextInsertWeight = TextInsertWeight.NORMAL,
    val sizePdf: Float? = null,
) {
    /** Standard PDF font name for the family and style; any non-normal weight counts as bold. */
    fun resolvedPdfFontName(): String {
        // For example, the TIMES family with bold false, a non-NORMAL weight and italic true gives
        // Times-BoldItalic.
        val b = bold || weight != TextInsertWeight.NORMAL
        // With no else branch, this when compiles only while it covers every family, so any added
        // family needs its names here.
        return when (family) {
            TextInsertStandardFamily.HELVETICA -> when {
                b && italic -> "Helvetica-BoldOblique"
                b -> "Helvetica-Bold"
                italic -> "Helvetica-Oblique"
                else -> "Helvetica"
            }
            TextInsertStandardFamily.TIMES -> when {
                b && italic -> "Times-BoldItalic"
                b -> "Times-Bold"
                italic -> "Times-Italic"
                else -> "Times-Roman"
            }
            TextInsertStandardFamily.COURIER -> when {
                b && italic -> "Courier-BoldOblique"
                b -> "Courier-Bold"
                italic -> "Courier-Oblique"
                else -> "Courier"
            }
        }
    }

    /** RGBA components of [colorArgb], alpha clamped to 0–255. */
    fun toRgbaIntArray(): IntArray = intArrayOf(
        Color.red(colorArgb),
        Color.green(colorArgb),
        Color.blue(colorArgb),
        Color.alpha(colorArgb).coerceIn(0, 255),
    )

    companion object {
        const val DEFAULT_CUSTOM_COLOR_ARGB = -14606047

        @JvmField
        val MATCH_DOCUMENT = TextInsertAppearance(TextInsertAppearanceMode.MATCH_DOCUMENT)
    }
}
