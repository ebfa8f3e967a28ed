/*
 * Maps a numeric action id to one formatting-toolbar operation and runs it when the object is
 * called as a function. Undo, redo and clear formatting go through the listener's OfficeView
 * presenter. Character styles go through applyParagraphStyle, and paragraph formats through
 * applyFormat. Font, size, spacing and colour choices open a picker and apply the chosen value
 * later, from its click callback. Toggles read host.state when invoked, so that state must already
 * reflect the current selection.
 */
package office.viewer

import android.content.DialogInterface
import app.office.DialogClickListener
import app.office.ListStyle
import app.office.OfficeLineSpacing
import app.office.OfficeParagraphFormat
import app.office.OfficeTextFormat
import app.office.ScriptPosition
import app.office.TextAlignment
import app.office.UnderlineStyle
import callbacks.ViewCallback
import pdf.documentreader.pdfreader.documentviewer.R

/** A single rich-text action a formatting-toolbar button can perform. */
class OfficeFormatAction(
    private val host: FormatToolbar,
    private val actionId: Int,
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            // The listener must be a ViewCallback whose target is an OfficeView, or the casts
            // throw; a null listener or presenter makes this a no-op.
            0 -> host.listener?.let { ((it as ViewCallback).target as OfficeView).presenter?.undo() }
            // Id 1 indents by one step, and any id outside 0–20 falls to the else branch, which
            // outdents by one step.
            1 -> host.applyFormat(OfficeParagraphFormat(indentSteps = 1))
            2 -> host.listener?.let { ((it as ViewCallback).target as OfficeView).presenter?.redo() }

            3 -> {
                val spacings = listOf(
                    OfficeLineSpacing.SINGLE,
                    OfficeLineSpacing.ONE_POINT_FIFTEEN,
                    OfficeLineSpacing.ONE_POINT_FIVE,
                    OfficeLineSpacing.DOUBLE,
                )
                // Whole values drop the decimal part, so 2.0 shows as "2" while 1.5 stays "1.5".
                val options = spacings.map {
                    val value = it.value
                    if (value == value.toInt().toFloat()) "${value.toInt()}" else "$value"
                }.toTypedArray()
                val builder = te.b_2(host.context)
                builder.x(R.string.office_format_line_spacing)
                val params = builder.c as l.d_2
                params.o = options
                // The spacings list is handed over in the same order as options, so a clicked row
                // maps back to its spacing.
                params.q = DialogClickListener(2, host, spacings)
                builder.t()
            }

            4 -> host.listener?.let { ((it as ViewCallback).target as OfficeView).presenter?.clearFormatting() }

            // Comparing with != true means an unknown (null) bold state turns bold on; only a
            // confirmed true turns it off. Italic and strikethrough follow the same rule.
            5 -> host.applyParagraphStyle(OfficeTextFormat(bold = host.state.bold != true))
            6 -> host.applyParagraphStyle(OfficeTextFormat(italic = host.state.italic != true))
            7 -> {
                // A null underline counts as none, and any non-none style, not only single, is
                // cleared on the next press.
                val current = host.state.underline ?: UnderlineStyle.NONE
                host.applyParagraphStyle(OfficeTextFormat(
                    underline = if (current == UnderlineStyle.NONE) UnderlineStyle.SINGLE
                                else UnderlineStyle.NONE,
                ))
            }
            8 -> host.applyParagraphStyle(OfficeTextFormat(
                strikethrough = host.state.strikethrough != true))

            9 -> {
                val options = FormatToolbar.FONT_NAMES
                val builder = te.b_2(host.context)
                builder.x(R.string.office_format_font)
                val params = builder.c as l.d_2
                params.o = options
                // which is the clicked row, used to index the same array shown, so the names and
                // choices cannot drift apart.
                params.q = DialogInterface.OnClickListener { _, which ->
                    host.applyParagraphStyle(OfficeTextFormat(fontFamily = options[which]))
                }
                builder.t()
            }

            10 -> {
                val sizes = FormatToolbar.FONT_SIZES
                val options = sizes.map { if (it == it.toInt().toFloat()) "${it.toInt()}" else "$it" }
                    .toTypedArray()
                val builder = te.b_2(host.context)
                builder.x(R.string.office_format_size)
                val params = builder.c as l.d_2
                params.o = options
                // Indexes FONT_SIZES directly, relying on options having been built from it in the
                // same order.
                params.q = DialogInterface.OnClickListener { _, which ->
                    host.applyParagraphStyle(OfficeTextFormat(fontSizePt = FormatToolbar.FONT_SIZES[which]))
                }
                builder.t()
            }

            // Only superscript returns to baseline; from subscript this switches straight to
            // superscript, and id 14 mirrors that for subscript.
            11 -> host.applyParagraphStyle(OfficeTextFormat(
                script = if (host.state.script == ScriptPosition.SUPERSCRIPT) ScriptPosition.BASELINE
                         else ScriptPosition.SUPERSCRIPT))

            // The picker calls back with the chosen colour, and only then is the style applied.
            12 -> host.showColorPicker(R.string.office_format_color, FormatToolbar.TEXT_COLORS,
                R.string.office_format_automatic) { color ->
                host.applyParagraphStyle(OfficeTextFormat(color = color))
            }

            13 -> host.showColorPicker(R.string.office_format_highlight, FormatToolbar.HIGHLIGHT_COLORS,
                R.string.office_format_no_highlight) { color ->
                host.applyParagraphStyle(OfficeTextFormat(highlight = color))
            }

            14 -> host.applyParagraphStyle(OfficeTextFormat(
                script = if (host.state.script == ScriptPosition.SUBSCRIPT) ScriptPosition.BASELINE
                         else ScriptPosition.SUBSCRIPT))

            15 -> host.applyFormat(OfficeParagraphFormat(alignment = TextAlignment.LEFT))
            16 -> host.applyFormat(OfficeParagraphFormat(alignment = TextAlignment.CENTER))
            17 -> host.applyFormat(OfficeParagraphFormat(alignment = TextAlignment.RIGHT))
            18 -> host.applyFormat(OfficeParagraphFormat(alignment = TextAlignment.JUSTIFY))

            // Pressing bullets on a bulleted paragraph removes the list; on a numbered or plain
            // one it makes bullets, and id 20 works the same way for numbering.
            19 -> host.applyFormat(OfficeParagraphFormat(list = when (host.state.list) {
                ListStyle.BULLET -> ListStyle.NONE
                else -> ListStyle.BULLET
            }))
            20 -> host.applyFormat(OfficeParagraphFormat(list = when (host.state.list) {
                ListStyle.NUMBERED -> ListStyle.NONE
                else -> ListStyle.NUMBERED
            }))

            else -> host.applyFormat(OfficeParagraphFormat(indentSteps = -1))
        }
    }
}
