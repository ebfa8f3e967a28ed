/*
 * Holds fixed style limits and defaults for PDF markup tools as static constants. Each default
 * sits inside its range: stroke 3 dp within 1 to 12 dp, line stroke 2 dp within that same range,
 * and font 12 sp within 6 to 22 sp.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view;

import androidx.annotation.Keep;

/**
 * Default drawing style values for PDF markup tools.
 */
@Keep
public final class PdfDrawingDefaults {

    /**
     * The only instance, for callers that want an object; every value here is static, so it
     * carries no state of its own.
     */
    public static final PdfDrawingDefaults INSTANCE = new PdfDrawingDefaults();

    /**
     * Default color for new highlight annotations, as `#RRGGBB`.
     */
    public static final String HIGHLIGHT_ANNOTATION_COLOR_HEX = "#FF0000";

    /**
     * Default stroke width for new drawings, in dp.
     */
    public static final float STROKE_WIDTH_DEFAULT_DP = 3f;

    /**
     * Minimum stroke width for new drawings, in dp.
     */
    public static final float STROKE_WIDTH_MIN_DP = 1f;

    /**
     * Maximum stroke width for new drawings, in dp.
     */
    public static final float STROKE_WIDTH_MAX_DP = 12f;

    /**
     * Default stroke width for line annotations, in dp.
     */
    public static final float LINE_STROKE_WIDTH_DEFAULT_DP = 2f;

    /**
     * Minimum font size for new typed text, in sp.
     */
    public static final float FREE_TEXT_FONT_SIZE_MIN_SP = 6f;

    /**
     * Default font size for new typed text, in sp.
     */
    public static final float FREE_TEXT_FONT_SIZE_DEFAULT_SP = 12f;

    /**
     * Maximum font size for new typed text, in sp.
     */
    public static final float FREE_TEXT_FONT_SIZE_MAX_SP = 22f;

    /**
     * Maximum characters for a single typed text annotation body.
     */
    public static final int FREE_TEXT_MAX_CHARACTERS = 4000;

    /**
     * Private, so no instance other than INSTANCE can be made.
     */
    private PdfDrawingDefaults() {}
}
