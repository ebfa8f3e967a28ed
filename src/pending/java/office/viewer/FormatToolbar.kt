/*
 * Builds a horizontally scrolling row of text-format controls and keeps their look in step with
 * the current format state. Init adds every control to one LinearLayout in display order, records
 * icon buttons by name in buttons, and keeps the font-name and font-size text buttons in fields.
 * updateState is the one place that reads an OfficeFormatState and sets selection, enablement,
 * text and tint on those views, so it must run after they exist. Clicks run FormatToolbarAction
 * instances. applyFormatting and applyParagraphStyle pass a format through target to the host
 * view's presenter, and showColorValue opens a dialog of colour swatches.
 */
package office.viewer

import adapters.FormatTargetAdapter
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.office.ListStyle
import app.office.OfficeFormatState
import app.office.OfficeParagraphFormat
import app.office.OfficeTextFormat
import app.office.ScriptPosition
import app.office.TextAlignment
import app.office.UnderlineStyle
import colors.ColorUtils
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfDialogClickListener
import pdf.documentreader.pdfreader.documentviewer.R
import popup.ActionClickListener
import popup.DialogClickListener

class FormatToolbar(context: ContextThemeWrapper) : HorizontalScrollView(context) {

    /**
     * When null, applyFormatting and applyParagraphStyle do nothing. When set, it is cast to
     * FormatTargetAdapter and its host to OfficeView, so any other type throws ClassCastException.
     */
    var target: PlanOrderHelper? = null

    /**
     * Holds the last state passed to updateState. Init applies this default so the placeholders
     * and undo/redo enablement are set from the start.
     */
    var state: OfficeFormatState = OfficeFormatState()

    /**
     * This row is the scroll view's only direct child, since a HorizontalScrollView accepts just
     * one. Every button and separator goes into it, and the background and elevation belong to the
     * row, not to the scroll view.
     */
    val layout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.office_action_bar_background)
        elevation = dp(3).toFloat()
        setPadding(dp(4), dp(4), dp(4), dp(4))
    }

    /**
     * Keys are the names passed to addButton, and updateState looks up the same strings. A key
     * that does not match makes the lookup return null, and that update is skipped without error.
     * Text buttons are not stored here.
     */
    val buttons = HashMap<String, View>()
    /**
     * Both fields are assigned in init from addTextButton and must be set before updateState
     * writes to them.
     */
    val fontNameView: TextView
    val fontSizeView: TextView

    init {
        isHorizontalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
        clipToPadding = false
        // With clipToPadding off, the row can draw into this padding, so its shadow is not cut off
        // at the padding edge.
        setPadding(dp(12), dp(4), dp(12), dp(12))
        addView(layout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // The second FormatToolbarAction argument selects what the button does. These numbers do
        // not follow display order (undo 0, indent 1, redo 2), so a new button needs the number
        // its action expects, not the next free one.
        addButton("undo", R.drawable.office_ic_undo, R.string.office_format_undo, FormatToolbarAction(this, 0))
        addButton("redo", R.drawable.office_ic_redo, R.string.office_format_redo, FormatToolbarAction(this, 2))
        addSeparator()
        addButton("bold", R.drawable.office_ic_format_bold, R.string.office_format_bold, FormatToolbarAction(this, 5))
        addButton("italic", R.drawable.office_ic_format_italic, R.string.office_format_italic, FormatToolbarAction(this, 6))
        addButton("underline", R.drawable.office_ic_format_underlined, R.string.office_format_underline, FormatToolbarAction(this, 7))
        addButton("strike", R.drawable.office_ic_strikethrough_s, R.string.office_format_strikethrough, FormatToolbarAction(this, 8))
        addSeparator()
        fontNameView = addTextButton(R.string.office_format_font, 96, FormatToolbarAction(this, 9))
        fontSizeView = addTextButton(R.string.office_format_size, 48, FormatToolbarAction(this, 10))
        addButton("color", R.drawable.office_ic_format_color_text, R.string.office_format_color, FormatToolbarAction(this, 12))
        addButton("highlight", R.drawable.office_ic_format_color_fill, R.string.office_format_highlight, FormatToolbarAction(this, 13))
        addButton("superscript", R.drawable.office_ic_superscript, R.string.office_format_superscript, FormatToolbarAction(this, 11))
        addButton("subscript", R.drawable.office_ic_subscript, R.string.office_format_subscript, FormatToolbarAction(this, 14))
        addSeparator()
        addButton("left", R.drawable.office_ic_format_align_left, R.string.office_format_align_left, FormatToolbarAction(this, 15))
        addButton("center", R.drawable.office_ic_format_align_center, R.string.office_format_align_center, FormatToolbarAction(this, 16))
        addButton("right", R.drawable.office_ic_format_align_right, R.string.office_format_align_right, FormatToolbarAction(this, 17))
        addButton("justify", R.drawable.office_ic_format_align_justify, R.string.office_format_align_justify, FormatToolbarAction(this, 18))
        addSeparator()
        addButton("bullets", R.drawable.office_ic_format_list_bulleted, R.string.office_format_bullets, FormatToolbarAction(this, 19))
        addButton("numbers", R.drawable.office_ic_format_list_numbered, R.string.office_format_numbering, FormatToolbarAction(this, 20))
        addButton("outdent", R.drawable.office_ic_format_indent_decrease, R.string.office_format_outdent, FormatToolbarAction(this, 21))
        addButton("indent", R.drawable.office_ic_format_indent_increase, R.string.office_format_indent, FormatToolbarAction(this, 1))
        addButton("spacing", R.drawable.office_ic_format_line_spacing, R.string.office_format_line_spacing, FormatToolbarAction(this, 3))
        addSeparator()
        addButton("clear", R.drawable.office_ic_format_clear, R.string.office_format_clear, FormatToolbarAction(this, 4))
        // Runs last because it writes to fontNameView and fontSizeView and looks up buttons added
        // above.
        updateState(state)
    }

    /**
     * Adds a 1 by 28 dp divider with 4 dp on each side. It is not recorded in buttons.
     */
    fun addSeparator() {
        val divider = View(context).apply { setBackgroundColor(0x33888888) }
        val lp = LinearLayout.LayoutParams(dp(1), dp(28))
        lp.setMargins(dp(4), 0, dp(4), 0)
        layout.addView(divider, lp)
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.75, dp(3) is 8.25
     * + 0.5 = 8.75, which gives 8, and dp(4) is 11 + 0.5, which gives 11.
     */
    fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Each icon button is 48 by 48 dp, and its tint is a colour state list, so the icon colour can
     * follow the view's state. The name registers the button for updateState. Reusing a name
     * replaces the map entry but leaves the earlier view in the row.
     */
    fun addButton(name: String, icon: Int, description: Int, action: () -> Unit) {
        val button = ImageButton(context).apply {
            setBackgroundResource(R.drawable.office_action_button_background)
            setImageResource(icon)
            scaleType = ImageView.ScaleType.CENTER
            imageTintList = ColorUtils.colorStateList(R.color.office_action_icon, context)
            contentDescription = context.getString(description)
            com.bumptech.glide.e_2.P(this, contentDescription)
            setOnClickListener(ActionClickListener(2, action))
        }
        buttons[name] = button
        layout.addView(button, LinearLayout.LayoutParams(dp(48), dp(48)))
    }

    /**
     * Returns the TextView so the caller can later set its text. It is not put in buttons, so
     * updateState never changes its selected or enabled state. minWidth is given in dp and
     * converted here. The click wrapper uses kind 1, where icon buttons use kind 2.
     */
    fun addTextButton(description: Int, minWidth: Int, action: () -> Unit): TextView {
        val text = TextView(context).apply {
            setBackgroundResource(R.drawable.office_action_button_background)
            gravity = Gravity.CENTER
            setMinWidth(dp(minWidth))
            maxLines = 1
            setPadding(dp(8), 0, dp(8), 0)
            textSize = 13f
            setTextColor(ColorUtils.colorStateList(R.color.office_action_icon, context))
            contentDescription = context.getString(description)
            com.bumptech.glide.e_2.P(this, contentDescription)
            setOnClickListener(ActionClickListener(1, action))
        }
        layout.addView(text, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)))
        return text
    }

    /**
     * Passes the format to the presenter's handleSelect. A null target or presenter makes this a
     * no-op.
     */
    fun applyFormatting(format: OfficeParagraphFormat) {
        target?.let { ((it as FormatTargetAdapter).host as OfficeView).presenter?.handleSelect(format) }
    }

    /**
     * window is handed to the dialog builder, and the grid has five columns, so 15 colours fill
     * three rows. The dialog is built before the swatches are added because each swatch listener
     * needs the dialog. Swatches added afterwards still appear, since the grid itself was given to
     * the builder. The clear button calls onPicked through PdfDialogClickListener kind 3.
     */
    fun showColorValue(
        window: Int,
        colors: IntArray,
        clearLabel: Int,
        onPicked: (Int) -> Unit,
    ) {
        val grid = GridLayout(context).apply {
            columnCount = 5
            setPadding(dp(20), dp(12), dp(20), dp(4))
        }
        val builder = te.b_2(context)
        builder.x(window)
        val params = builder.c as l.d_2
        params.r = grid
        val clearListener = PdfDialogClickListener(onPicked, 3)
        params.k = params.a.getText(clearLabel)
        params.l = clearListener
        val dialog: Dialog = builder.h()
        colors.forEach { color ->
            val swatch = View(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(color)
                    setStroke(dp(1), 0x33000000)
                }
                // Masking with 0xFFFFFF drops the alpha byte from the description, so 0xFFC00000
                // reads "#C00000".
                contentDescription = String.format("#%06X", color and 0xFFFFFF)
                setOnClickListener(DialogClickListener(onPicked, color, dialog, 1))
            }
            grid.addView(swatch, GridLayout.LayoutParams().apply {
                width = dp(36)
                height = dp(36)
                setMargins(dp(6), dp(6), dp(6), dp(6))
            })
        }
        dialog.show()
    }

    /**
     * Unknown names are ignored.
     */
    fun setButtonSelected(name: String, selected: Boolean) {
        buttons[name]?.isSelected = selected
    }

    /**
     * Nullable flags count as on only when true, so null and false both leave a button unselected.
     * Superscript and subscript come from one script field, so at most one of them is selected;
     * the same holds for the four alignments and the two list styles.
     */
    fun updateState(next: OfficeFormatState) {
        this.state = next
        setButtonSelected("bold", next.bold == true)
        setButtonSelected("italic", next.italic == true)
        setButtonSelected("underline", next.underline != null && next.underline != UnderlineStyle.NONE)
        setButtonSelected("strike", next.strikethrough == true)
        setButtonSelected("superscript", next.script == ScriptPosition.SUPERSCRIPT)
        setButtonSelected("subscript", next.script == ScriptPosition.SUBSCRIPT)
        setButtonSelected("left", next.alignment == TextAlignment.LEFT)
        setButtonSelected("center", next.alignment == TextAlignment.CENTER)
        setButtonSelected("right", next.alignment == TextAlignment.RIGHT)
        setButtonSelected("justify", next.alignment == TextAlignment.JUSTIFY)
        setButtonSelected("bullets", next.listStyle == ListStyle.BULLET)
        setButtonSelected("numbers", next.listStyle == ListStyle.NUMBERED)
        buttons["undo"]?.isEnabled = next.canUndo
        buttons["redo"]?.isEnabled = next.canRedo
        fontNameView.text = next.fontName ?: "—"
        // Whole sizes print without a fraction, so 12.0 shows "12" while 10.5 shows "10.5". A null
        // font name or size shows a dash.
        fontSizeView.text = next.fontSize?.let {
            val rounded = it.toFloat()
            // Whole sizes are shown without a fractional part
            if (rounded == rounded.toInt().toFloat()) rounded.toInt().toString() else rounded.toString()
        } ?: "—"
        (buttons["color"] as? ImageButton)?.imageTintList = next.textColor?.let { ColorStateList.valueOf(it.toInt()) }
            ?: ColorUtils.colorStateList(R.color.office_action_icon, context)
    }

    /**
     * Passes the style to the presenter's handleLongPress and does nothing when target or
     * presenter is null.
     */
    fun applyParagraphStyle(style: OfficeTextFormat) {
        target?.let { ((it as FormatTargetAdapter).host as OfficeView).presenter?.handleLongPress(style) }
    }

    companion object {
        @JvmField
        val FONT_NAMES = arrayOf(
            "Calibri", "Cambria", "Arial", "Times New Roman", "Georgia", "Verdana",
            "Tahoma", "Trebuchet MS", "Garamond", "Courier New", "Segoe UI", "Roboto",
        )

        /**
         * 10.5 is the only size that is not whole, and it is the one case updateState prints with
         * a fraction.
         */
        @JvmField
        val FONT_SIZES = floatArrayOf(
            8f, 9f, 10f, 10.5f, 11f, 12f, 14f, 16f, 18f, 20f, 24f, 28f, 36f, 48f, 72f,
        )

        /**
         * Both colour arrays have 15 entries, so in a five-column grid like showColorValue's they
         * fill exactly three rows.
         */
        @JvmField
        val TEXT_COLORS = intArrayOf(
            0xFF000000.toInt(),
            0xFF7F7F7F.toInt(),
            0xFFC00000.toInt(),
            0xFFFF0000.toInt(),
            0xFFFFC000.toInt(),
            0xFFFFFF00.toInt(),
            0xFF92D050.toInt(),
            0xFF00B050.toInt(),
            0xFF00B0F0.toInt(),
            0xFF0070C0.toInt(),
            0xFF002060.toInt(),
            0xFF7030A0.toInt(),
            0xFF44546A.toInt(),
            0xFF4472C4.toInt(),
            0xFFED7D31.toInt(),
        )

        @JvmField
        val HIGHLIGHT_COLORS = intArrayOf(
            0xFFFFFF00.toInt(),
            0xFF00FF00.toInt(),
            0xFF00FFFF.toInt(),
            0xFFFF00FF.toInt(),
            0xFF0000FF.toInt(),
            0xFFFF0000.toInt(),
            0xFF000080.toInt(),
            0xFF008080.toInt(),
            0xFF008000.toInt(),
            0xFF800080.toInt(),
            0xFF800000.toInt(),
            0xFF808000.toInt(),
            0xFF808080.toInt(),
            0xFFC0C0C0.toInt(),
            0xFF000000.toInt(),
        )
    }
}
