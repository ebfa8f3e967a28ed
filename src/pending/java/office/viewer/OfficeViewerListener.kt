/*
 * Handles callbacks from the office viewer's chrome: the slide counter, window insets, and
 * overflow-menu actions. It writes page, step and inset values back into the OfficeView host and
 * asks the host to re-layout only when those values change. Menu actions go through host.presenter
 * and the host's optional callbacks, which are for finding text, editing, sharing, saving a copy
 * and previewing. If no presenter is set, those actions do nothing.
 */
package office.viewer

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.flow.ErrorMessages
import app.office.OfficeFormats
import com.ironsource.ox
import java.io.File
import java.util.Locale
import pdf.documentreader.pdfreader.documentviewer.R

class OfficeViewerListener(private val host: OfficeView) :
    r.v2_2, ChromeListener, ExitListener, LinkListener, ProgressListener,
    OnApplyWindowInsetsListener {

    /**
     * slideIndex is zero-based and is shown one-based, so index 2 of 10 slides reads as slide 3 of
     * 10.
     */
    override fun updatePageIndicator(slideIndex: Int, step: Int, stepCount: Int) {
        host.slideIndex = slideIndex
        host.step = step
        host.stepCount = stepCount
        // Before the host is initialized, each slide update also reports the find position.
        if (!host.initialized) host.notifyFindPosition()
        host.slideshowCounter.text = host.resources.getString(R.string.office_slideshow_counter,
            slideIndex + 1, host.pageCount)
        // A step suffix is added only when the slide has more than one step, built from step,
        // stepCount and the two separators.
        host.pageIndicator.text =
            host.resources.getString(R.string.office_slide_of, slideIndex + 1, host.pageCount) +
                if (stepCount > 1) ErrorMessages.formatFraction(step, stepCount, "  \u00b7  ", "/")
                else ""
    }

    /**
     * The chrome is an overlay, so it is padded to clear the system bars. The
     * insets object is returned unchanged.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(527)
        val l = bars.left
        val top = bars.top
        val r = bars.right
        val bottom = bars.bottom
        host.topBar.setPadding(l, top, r, 0)     // pad the chrome so it clears the status bar
        host.bottomBar.setPadding(l, 0, r, bottom) // …and the navigation bar
        // Tell the canvas when the chrome insets change.
        if (top != host.topInset || bottom != host.bottomInset) {
            host.topInset = top
            host.bottomInset = bottom
            host.updateInsets()
        }

        // Side insets, e.g. cutouts in landscape.
        val sides = insets.getInsets(647)
        val pl = sides.left
        val pr = sides.right
        // Checked separately from the bar insets, so a single pass may call updateInsets twice.
        if (pl != host.leftInset || pr != host.rightInset) {
            host.leftInset = pl
            host.rightInset = pr
            host.updateInsets()
        }
        // The fullscreen controls bar is padded by the same side insets.
        host.slideshowControls.setPadding(pl, sides.top, pr, sides.bottom)

        return insets
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Returns true for every id it knows, even when the presenter is missing, and false
        // otherwise so other handlers can take the item.
        when (item.itemId) {
            5 -> host.presenter?.onResume()
            1 -> {
                host.findBar.visibility = View.VISIBLE
                host.updateChromeVisibility()
                host.findInput.requestFocus()
                // The keyboard is requested only if the service is an InputMethodManager;
                // otherwise focus moves without it.
                host.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    .let { it as? InputMethodManager }
                    ?.showSoftInput(host.findInput, InputMethodManager.SHOW_IMPLICIT)
            }
            4 -> host.presenter?.loadText(OfficeValueCallback(host, 0))
            6 -> {
                // While editing with a done handler, finish editing; otherwise
                // toggle edit mode.
                val kit = host.presenter
                val onDone = host.onEditDoneRequested
                when {
                    // Here isBusy() marks edit mode. While editing, a done handler takes priority.
                    // Without one, editing is switched off, and when not editing it is switched
                    // on.
                    kit != null && kit.isBusy() && onDone != null -> onDone.invoke()
                    kit != null -> kit.setEditing(!kit.isBusy())
                }
                // Rebuilt on every press, even with no presenter, so the menu reflects the new
                // edit state.
                host.rebuildMenu()
            }
            7 -> {
                val kit = host.presenter ?: return true
                val source = kit.getShareTarget()
                // Edited copies go to a fixed folder under the app cache, created if absent, and a
                // same-named file there is reused.
                val dir = File(host.context.cacheDir, "office-sdk/edited").apply { mkdirs() }
                val fileName = OfficeFormats.editedFileName(source.displayName)
                val file = File(dir, fileName)
                // The extension is matched case-insensitively, so "Deck.PPTX" gets the
                // presentation type; a missing or unknown extension falls back to the
                // word-processing type.
                val mimeType = when (fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)) {
                    "pptm" -> "application/vnd.ms-powerpoint.presentation.macroEnabled.12"
                    "pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
                    "xlsm" -> "application/vnd.ms-excel.sheet.macroEnabled.12"
                    "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                    else -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                }
                // The share callback fires only after saveCopy reports back, so the file exists
                // before it is offered.
                kit.saveCopy(file, {
                    host.onShareRequested?.invoke(
                        OfficeShareTarget(file.absolutePath, mimeType, file.name))
                })
            }
            // Shares the document's own target as is, without saving a copy.
            2 -> host.presenter?.let {
                val target = it.getShareTarget()
                host.onShareRequested?.invoke(target)
            }
            8 -> host.onPreviewRequested?.invoke()
            3 -> {
                val kit = host.presenter ?: return true
                val src = kit.getShareTarget()
                // The work runs on a new thread, off the calling thread.
                Thread(ox(File(src.path), host, src.displayName, 24)).start()
            }
            else -> return false
        }
        return true
    }
}
