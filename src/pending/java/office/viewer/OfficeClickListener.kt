/*
 * Turns one click into a viewer command chosen by kind: zooming, find-bar controls, page-mode
 * cycling, panel toggles, starting or leaving a slideshow, and delete or rename requests. Most
 * branches read the host's presenter first and return when it is null, so clicks before a document
 * is loaded do nothing. Starting a slideshow gives the host's slideshow view the presenter's page
 * source and bookmarks and a new render thread, then hides the bars and reports the presenting
 * state. Kinds outside 0 to 12 call the host's navigate-up callback, if one is set.
 */
package office.viewer

import android.os.Handler
import android.os.HandlerThread
import android.view.View
import app.office.PartType
import errors.InternalErrorException

class OfficeClickListener(
    val host: OfficeView,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> with(host) {
                val p = presenter ?: return@with
                val zoom = p.zoom
                val min = p.minZoom
                val max = p.maxZoom
                // Zoom in by one step, kept within the allowed range
                val scaled = zoom * 1.25f
                p.zoom = if (scaled < min) min else if (scaled > max) max else scaled
            }
            1 -> host.hideFindBar()
            2 -> with(host) {
                val p = presenter ?: return@with
                // Flips the presenter's isChanged flag, then refreshes the match-case control and
                // reports the new value to the listener.
                p.isChanged = !p.isChanged
                updateMatchCaseState()
                onFindMatchCaseChanged?.invoke(p.isChanged)
                // Any search task already posted is removed, so it does not run a second time
                // after the immediate search below.
                pendingTask?.let { removeCallbacks(it) }
                // A null query text reruns the search with an empty string.
                search(findInput.text?.toString().orEmpty())
            }
            3 -> host.hideSlideshow()
            4 -> with(host) {
                val p = presenter ?: return@with
                val zoom = p.zoom
                val min = p.minZoom
                val max = p.maxZoom
                // Zoom out by one step, kept within the allowed range
                val scaled = zoom / 1.25f
                p.zoom = if (scaled < min) min else if (scaled > max) max else scaled
            }
            5 -> host.presenter?.fitWidth()
            6 -> host.presenter?.fitPage()
            7 -> with(host) {
                val p = presenter ?: return@with
                // When page modes are off in settings, the current mode is left as it is.
                if (!p.settings.pageModes) {
                    p.scrollMode
                } else {
                    val settings = p.settings
                    val mode = p.scrollMode
                    // Picks the next page mode in the cycle
                    val next = when (mode.ordinal) {
                        0 -> PageMode.SINGLE
                        1 -> if (settings.reflow) PageMode.REFLOW else PageMode.CONTINUOUS
                        2 -> PageMode.CONTINUOUS
                        else -> throw InternalErrorException(13)
                    }
                    pageMode = next
                    p.scrollMode
                }
            }
            8 -> with(host) {
                // Hiding always works. Showing needs both the thumbnails setting and an enabled
                // thumbnail-strip part; otherwise the click is ignored.
                if (thumbnailStrip.visibility == View.VISIBLE) setThumbnailsVisible(false)
                else if (presenter?.settings?.thumbnails == true
                    && chromeParts.isEnabled(PartType.THUMBNAIL_STRIP)
                ) setThumbnailsVisible(true)
            }
            9 -> with(host) {
                // Works the same way as the thumbnail toggle, using the speaker-notes setting and
                // the notes-panel part.
                if (notesPanel.visibility == View.VISIBLE) setNotesVisible(false)
                else if (presenter?.settings?.speakerNotes == true
                    && chromeParts.isEnabled(PartType.NOTES_PANEL)
                ) setNotesVisible(true)
            }
            10 -> with(host) {
                val view = slideshowView
                val p = presenter ?: return@with
                val doc = p.pageSource ?: return@with
                val session = p.bookmarks ?: return@with
                // A click while a slideshow is running is ignored. A missing presenter, page
                // source or bookmarks also ends the branch before any state changes.
                if (slideshowActive) return@with
                setThumbnailsVisible(false)
                setNotesVisible(false)
                slideshowActive = true
                // The starting slide comes from the presenter's rotation value and is also kept in
                // slideIndex.
                val index = p.rotation
                slideIndex = index
                slideshowCursorX = 0
                slideshowCursorY = 0
                slideshowPosition = null
                view.visibility = View.VISIBLE
                slideshowStarting = true
                view.release()
                view.slideDocument = doc
                view.slideSession = session
                // Math.max keeps the upper bound at 0 when the document has no pages, so a
                // pageCount of 0 gives 0, not -1.
                view.currentIndex = index.coerceIn(0, Math.max(0, doc.pageCount() - 1))
                view.currentStep = 1
                view.totalSteps = 1
                view.previousIndex = -1
                view.previousStep = 1
                // Each start creates a new HandlerThread. It must be started before its looper is
                // read, because the render handler is built on that looper.
                val thread = HandlerThread("office-slideshow").also { it.start() }
                view.renderThread = thread
                view.renderHandler = Handler(thread.looper)
                // slideshowStarting is true only while this first advance runs and is cleared
                // right after it.
                view.advance(true, Direction.FORWARD)
                slideshowStarting = false
                view.requestFocus()
                topBar.visibility = View.GONE
                actionBar.visibility = View.GONE
                keepScreenOn = true
                slideshowControls.alpha = 1f
                updateSlideshowControls()
                onPresentingChanged?.invoke(true)
                notifyFindPosition()
            }
            // The delete result goes to OfficeValueCallback kind 1, which casts it to FindOutcome
            // for showFindResult. Rename uses kind 5 in the same way.
            11 -> host.presenter?.requestDelete(OfficeValueCallback(host, 1))
            12 -> host.presenter?.requestRename(OfficeValueCallback(host, 5))
            else -> host.onNavigateUp?.invoke()
        }
    }
}
