/*
 * Holds the immutable look-and-feel settings for the Edit, Delete and Done buttons: three fill
 * colors, a shared text and border color, sizes in pixels, captions and icon drawables. Every
 * constructor parameter defaults to a constant in the companion object, and the size fields take
 * the shared -1 sentinel to ask for a per-field dp default rather than a literal pixel value.
 * Because it is a data class, callers change one field with copy() and compare styles with
 * structural equality. @JvmOverloads gives Java callers constructors that fill trailing parameters
 * from those same defaults.
 */
package com.lorvivo.editor.sdk

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import com.britevan.pdf_editor_lib.R

/**
 * Styling for the Edit, Delete and Done action buttons shown for a focused text annotation.
 *
 * Unless noted otherwise, non-color geometry/typography fields use [USE_SDK_DEFAULT] (`-1px`) to mean
 * "use this field's SDK default" (e.g. [SDK_BUTTON_MIN_SIZE_DP], [SDK_GAP_DP], [SDK_CORNER_RADIUS_DP]).
 * [borderWidthPx] stays a real width.
 *
 * **Label** fields default to [DEFAULT_EDIT_LABEL] / [DEFAULT_DELETE_LABEL] / [DEFAULT_DONE_LABEL],
 * which are empty (`""`). Icon resources ([editIconRes], [deleteIconRes], [doneIconRes]) default to the
 * SDK's built-in drawables. For custom art, set `*IconRes` fields to your own [DrawableRes] values.
 */
@Keep
data class PdfEditActionButtonStyle @JvmOverloads constructor(
    /** Fill for the **Edit** action. */
    @ColorInt
    val editBackgroundColor: Int = DEFAULT_DONE_BG,
    /** Fill for the **Delete** action ([DEFAULT_DELETE_BG]). */
    @ColorInt
    val deleteBackgroundColor: Int = DEFAULT_DELETE_BG,
    /**
     * Fill for the **Done** action.
     */
    @ColorInt
    val doneBackgroundColor: Int = DEFAULT_DONE_BG,
    @ColorInt
    val textColor: Int = DEFAULT_TEXT_COLOR,
    @ColorInt
    val borderColor: Int = DEFAULT_BORDER_COLOR,
    /** [USE_SDK_DEFAULT] → [SDK_BUTTON_MIN_SIZE_DP]. Finite value → explicit width in px. */
    val buttonWidthPx: Float = DEFAULT_BUTTON_WIDTH_PX,
    /** [USE_SDK_DEFAULT] → [SDK_BUTTON_MIN_SIZE_DP]. */
    val buttonHeightPx: Float = DEFAULT_BUTTON_HEIGHT_PX,
    /** [USE_SDK_DEFAULT] → SDK default text size. */
    val textSizePx: Float = DEFAULT_TEXT_SIZE_PX,
    /** [USE_SDK_DEFAULT] → [SDK_GAP_DP]. Gap between row buttons. */
    val gapPx: Float = DEFAULT_GAP_PX,
    /** [USE_SDK_DEFAULT] → [SDK_CORNER_RADIUS_DP]. */
    val cornerRadiusPx: Float = DEFAULT_CORNER_RADIUS_PX,
    /**
     * Border stroke width in px.
     * Unlike other px fields here, [USE_SDK_DEFAULT] is **not** a special sentinel.
     */
    val borderWidthPx: Float = DEFAULT_BORDER_WIDTH_PX,
    /** [DEFAULT_EDIT_LABEL] (empty); caption for the **Edit** action. */
    val editLabel: String = DEFAULT_EDIT_LABEL,
    val deleteLabel: String = DEFAULT_DELETE_LABEL,
    val doneLabel: String = DEFAULT_DONE_LABEL,
    /** Built-in `pdf_ic_edit` when unset. */
    @DrawableRes
    val editIconRes: Int = DEFAULT_EDIT_ICON_RES,
    @DrawableRes
    val deleteIconRes: Int = DEFAULT_DELETE_ICON_RES,
    @DrawableRes
    val doneIconRes: Int = DEFAULT_DONE_ICON_RES,
) {
    @Keep
    companion object {
        /** SDK default fill for [editBackgroundColor] (Edit action). */
        @ColorInt
        const val DEFAULT_EDIT_BG: Int = 0xFF007BA7.toInt()

        /** SDK default fill for [deleteBackgroundColor]. */
        @ColorInt
        const val DEFAULT_DELETE_BG: Int = 0xFF007BA7.toInt()

        /** SDK default fill for [doneBackgroundColor]. */
        @ColorInt
        const val DEFAULT_DONE_BG: Int = 0xFF007BA7.toInt()

        /**
         * Being const, this value is copied into calling code at compile time, so a caller
         * compiled against one value keeps it until that caller is rebuilt.
         */
        @ColorInt
        const val DEFAULT_TEXT_COLOR: Int = 0xFFFFFFFF.toInt()

        /**
         * Supplies only the border color; the stroke width comes separately from borderWidthPx,
         * whose default is 0f and which has no -1 sentinel.
         */
        @ColorInt
        const val DEFAULT_BORDER_COLOR: Int = 0xFFB0BEC5.toInt()

        /** Shared `-1px` sentinel meaning "use the per-field SDK default". */
        const val USE_SDK_DEFAULT: Float = -1f

        /** Default diameter / min side (dp): [buttonWidthPx], [buttonHeightPx] when [USE_SDK_DEFAULT]. */
        const val SDK_BUTTON_MIN_SIZE_DP: Float = 30f

        /** Default [gapPx] (dp) when [USE_SDK_DEFAULT]. */
        const val SDK_GAP_DP: Float = 10f

        /** Default [cornerRadiusPx] (dp) when [USE_SDK_DEFAULT]. */
        const val SDK_CORNER_RADIUS_DP: Float = 8f

        /** Placeholder [buttonWidthPx] (`-1px`): SDK default (see [USE_SDK_DEFAULT]). */
        const val DEFAULT_BUTTON_WIDTH_PX: Float = USE_SDK_DEFAULT

        /** Placeholder [buttonHeightPx] (`-1px`): SDK default (see [USE_SDK_DEFAULT]). */
        const val DEFAULT_BUTTON_HEIGHT_PX: Float = USE_SDK_DEFAULT

        /** Placeholder [textSizePx] (`-1px`): SDK default text size. */
        const val DEFAULT_TEXT_SIZE_PX: Float = USE_SDK_DEFAULT

        /** Placeholder [gapPx] (`-1px`): default [SDK_GAP_DP]. */
        const val DEFAULT_GAP_PX: Float = USE_SDK_DEFAULT

        /** Placeholder [cornerRadiusPx] (`-1px`): default [SDK_CORNER_RADIUS_DP]. */
        const val DEFAULT_CORNER_RADIUS_PX: Float = USE_SDK_DEFAULT

        /**
         * SDK default [borderWidthPx].
         */
        const val DEFAULT_BORDER_WIDTH_PX: Float = 0f

        /** Default [editLabel]: empty. */
        const val DEFAULT_EDIT_LABEL: String = ""

        /** Default [deleteLabel]: empty. */
        const val DEFAULT_DELETE_LABEL: String = ""

        /** Default [doneLabel]: empty. */
        const val DEFAULT_DONE_LABEL: String = ""

        @JvmField
        @DrawableRes
        val DEFAULT_EDIT_ICON_RES: Int = R.drawable.pdf_ic_edit

        /**
         * Default for deleteIconRes; replace it with your own drawable id to use custom art.
         */
        @JvmField
        @DrawableRes
        val DEFAULT_DELETE_ICON_RES: Int = R.drawable.pdf_ic_delete

        /**
         * Default for doneIconRes, taken from the library's pdf_ic_check drawable.
         */
        @JvmField
        @DrawableRes
        val DEFAULT_DONE_ICON_RES: Int = R.drawable.pdf_ic_check

        @JvmField
        val DEFAULT = PdfEditActionButtonStyle()
    }
}
