/*
 * The four text markups of the selection bar, in the order PdfEditorView.markupTypeOf reads.
 */
package pdf.annotation

enum class MarkupKind { HIGHLIGHT, UNDERLINE, STRIKEOUT, SQUIGGLY }
