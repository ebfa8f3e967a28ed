/*
 * Holds immutable styling values (colours, pixel sizes and labels) for the Edit, Delete, Done and
 * Rotate buttons. Every constructor parameter defaults to a companion constant, so callers
 * override only what they need. @JvmOverloads gives Java callers overloads that can only drop
 * parameters from the end; for example, to set rotateLabel from Java, all fifteen earlier
 * arguments must be passed. As a data class, a variant can be derived from DEFAULT with
 * copy(rotateLabel = "Turn"), and styles compare by value. @Keep retains the class and companion
 * when code is shrunk.
 */
package com.pelveno.pdf_editor_lib

import androidx.annotation.Keep

/**
 * Styling model for the Edit / Delete / Done / Rotate action buttons.
 *
 * ## Consumer usage
 *
 * ```kotlin
 * val style = EditActionButtonStyle(
 *     editBackgroundColor   = Color.parseColor("#1E88E5"),
 *     deleteBackgroundColor = Color.parseColor("#E53935"),
 *     doneBackgroundColor   = Color.parseColor("#43A047"),
 *     textColor             = Color.WHITE,
 *     borderColor           = Color.WHITE,
 *     buttonWidthPx         = 170f,
 *     buttonHeightPx        = 72f,
 *     textSizePx            = 40f,
 *     gapPx                 = 8f,
 *     cornerRadiusPx        = 12f,
 * )
 * ```
 *
 * Or use [DEFAULT] for sensible defaults.
 */
@Keep
data class EditActionButtonStyle @JvmOverloads constructor(

    /** Background colour of the **Edit** button. Default `#1E88E5`. */
    val editBackgroundColor: Int = DEFAULT_EDIT_BG,

    /** Background colour of the **Delete** button. Default `#E53935`. */
    val deleteBackgroundColor: Int = DEFAULT_DELETE_BG,

    /** Background colour of the **Done** button. Default `#43A047`. */
    val doneBackgroundColor: Int = DEFAULT_DONE_BG,

    /** Text colour. Default white `#FFFFFF`. */
    val textColor: Int = DEFAULT_TEXT_COLOR,

    /** Border (stroke) colour. Default `#B0BEC5` (light grey). */
    val borderColor: Int = DEFAULT_BORDER_COLOR,

    /** Button width in pixels. Default 170. */
    val buttonWidthPx: Float = DEFAULT_BUTTON_WIDTH_PX,

    /** Button height in pixels. Default 72. */
    val buttonHeightPx: Float = DEFAULT_BUTTON_HEIGHT_PX,

    /** Label text size in pixels. Default 40. */
    val textSizePx: Float = DEFAULT_TEXT_SIZE_PX,

    /** Gap between buttons in pixels. Default 8. */
    val gapPx: Float = DEFAULT_GAP_PX,

    /** Corner radius in pixels. Default 12. */
    val cornerRadiusPx: Float = DEFAULT_CORNER_RADIUS_PX,

    /** Border stroke width in pixels. Default 1.5. */
    val borderWidthPx: Float = DEFAULT_BORDER_WIDTH_PX,

    /** Label shown on the Edit button. Default `"Edit"`. */
    val editLabel: String = DEFAULT_EDIT_LABEL,

    /** Label shown on the Delete button. Default `"Delete"`. */
    val deleteLabel: String = DEFAULT_DELETE_LABEL,

    /** Label shown on the Done button. Default `"Done"`. */
    val doneLabel: String = DEFAULT_DONE_LABEL,

    /** Background colour of the **Rotate** button. Default `#1E88E5`. */
    val rotateBackgroundColor: Int = DEFAULT_ROTATE_BG,

    /** Label shown on the Rotate button. Default `"Rotate"`. */
    val rotateLabel: String = DEFAULT_ROTATE_LABEL

) {
    /**
     * These are const vals, so Kotlin inlines them into consuming code; a changed value reaches
     * consumers only after they recompile.
     */
    @Keep
    companion object {

        // ── Default palette ──────────────────────────────────────────────────
        const val DEFAULT_EDIT_BG      = -14776091   // #1E88E5  Blue 600
        /**
         * Colours are packed ARGB ints, the form Android's Color uses; a fully opaque alpha byte
         * makes each one negative as a signed Int.
         */
        const val DEFAULT_DELETE_BG    = -1754827    // #E53935  Red 600
        const val DEFAULT_DONE_BG      = -12345273   // #43A047  Green 600
        /**
         * This repeats the Edit value rather than referencing it, so changing one default leaves
         * the other as it was.
         */
        const val DEFAULT_ROTATE_BG    = -14776091   // #1E88E5  Blue 600
        /**
         * -1 has every bit set, so alpha and all channels are at maximum.
         */
        const val DEFAULT_TEXT_COLOR   = -1          // #FFFFFF  White
        /**
         * This default border differs from the white border passed in the usage example above.
         */
        const val DEFAULT_BORDER_COLOR = -5194043    // #B0BEC5  Blue Grey 200

        // ── Default dimensions (pixels) ──────────────────────────────────────
        const val DEFAULT_BUTTON_WIDTH_PX  = 170f
        /**
         * Sizes are not validated, so zero or negative values are stored unchanged.
         */
        const val DEFAULT_BUTTON_HEIGHT_PX = 72f
        const val DEFAULT_TEXT_SIZE_PX     = 40f
        const val DEFAULT_GAP_PX          = 8f
        const val DEFAULT_CORNER_RADIUS_PX = 12f
        /**
         * A Float allows a fractional stroke width, unlike the whole-number sizes above.
         */
        const val DEFAULT_BORDER_WIDTH_PX  = 1.5f

        // ── Default labels ───────────────────────────────────────────────────
        const val DEFAULT_EDIT_LABEL   = "Edit"
        /**
         * Labels are fixed English strings rather than resources, so other languages require
         * passing labels explicitly.
         */
        const val DEFAULT_DELETE_LABEL = "Delete"
        const val DEFAULT_DONE_LABEL   = "Done"
        const val DEFAULT_ROTATE_LABEL = "Rotate"

        /** Singleton default style. */
        @JvmField
        val DEFAULT = EditActionButtonStyle()

    }
}
