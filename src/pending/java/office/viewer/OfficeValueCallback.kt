/*
 * Routes an asynchronous result to the host by kind. Kinds 0 and 6 copy a string to the clipboard,
 * kinds 1, 2, 4 and 5 show a find outcome, kind 3 moves the slideshow to an integer index, and any
 * other kind writes notes text. Each cast throws if the result has a different type.
 */
package office.viewer

import pdf.documentreader.pdfreader.documentviewer.R

class OfficeValueCallback(
    val host: OfficeView,
    val kind: Int,
) : (Any) -> Unit {

    override fun invoke(result: Any) {
        when (kind) {
            0 -> host.copyToClipboard(result as String)
            1 -> host.showFindResult(result as FindOutcome)
            2 -> host.showFindResult(result as FindOutcome)
            3 -> {
                val index = result as Int
                with(host) {
                    val view = slideshowView
                    val document = view.slideDocument ?: return
                    // The call is ignored when there is no slide document, when the index is out
                    // of range, or when that slide is already shown. This return leaves invoke.
                    if (index !in 0 until document.pageCount() || index == view.currentIndex) return
                    view.goToPage(index, Direction.FORWARD)
                }
            }
            4 -> host.showFindResult(result as FindOutcome)
            5 -> host.showFindResult(result as FindOutcome)
            6 -> host.copyToClipboard(result as String)
            else -> with(host) {
                val text = result as String
                // Blank text, including whitespace only, shows the empty-notes string instead.
                notesText.text =
                    if (text.isBlank()) resources.getString(R.string.office_notes_empty) else text
            }
        }
    }
}
