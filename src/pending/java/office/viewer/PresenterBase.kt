/*
 * Base for document presenters. Subclasses supply view creation, lifecycle and zoom, while every
 * optional capability defaults to off. The default asynchronous requests complete at once on the
 * calling thread, invoking the callback with an empty or failure value. So even a presenter that
 * doesn't support an operation still gives its caller exactly one answer.
 */
package office.viewer

import android.content.Context
import android.view.View
import app.office.OfficeChromeParts
import app.office.OfficeLinkTap
import app.office.OfficeParagraphFormat
import app.office.OfficeTextFormat
import app.delegate.DelegateHolder
import kotlin.jvm.functions.Function1
import java.io.File

abstract class PresenterBase {
    /**
     * JvmField exposes changed to Java callers as a plain field. isChanged and setChanged read and
     * write it.
     */
    @JvmField
    var changed = false
    var enabled = true

    abstract fun attach(host: ViewerCallback)
    abstract fun detach()
    abstract fun release()

    abstract fun getDocumentName(): String?
    abstract fun getDisplayMode(): Int
    abstract fun getZoomMode(): FitMode
    abstract fun getSettings(): ViewerCapabilities
    abstract fun getHostInfo(): OfficeShareTarget?

    abstract fun onPageChanged(i: Int)
    abstract fun restorePosition(position: OfficeViewerPosition)

    abstract fun createView(context: Context): View
    abstract fun getPosition(): OfficeViewerPosition?

    abstract fun getZoom(): Float
    abstract fun getRotation(): Int
    abstract fun getMinZoom(): Float
    abstract fun getMaxZoom(): Float

    abstract fun fitPage()
    abstract fun fitWidth()
    abstract fun setZoom(f: Float)

    open fun getScrollMode(): PageMode {
        return PageMode.CONTINUOUS
    }

    open fun hasSelection(): Boolean {
        return false
    }

    open fun isSearchable(): Boolean {
        return false
    }

    open fun isPrintable(): Boolean {
        return false
    }

    open fun getPageSource(): PageSource? {
        return null
    }

    open fun isBusy(): Boolean {
        return false
    }

    open fun applyAnnotations(annotationStore: OfficeChromeParts) {}

    open fun computeFlag(z: Boolean): Boolean {
        // The default returns the negation of its argument.
        return !z
    }

    open fun getBookmarks(): DelegateHolder? {
        return null
    }

    open fun getPageLabel(i: Int): String {
        // Labels are 1-based, so index 0 shows "1".
        return (i + 1).toString()
    }

    open fun getSearchResults(): OfficeLinkTap? {
        return null
    }

    open fun handleLongPress(format: OfficeTextFormat): Boolean {
        return false
    }

    open fun handleSelect(selection: OfficeParagraphFormat): Boolean {
        return false
    }

    open fun handleTap(type: Int, x: Float, y: Float, callback: OfficeValueCallback): Boolean {
        return false
    }

    open fun isChanged(): Boolean {
        return changed
    }

    open fun isEditing(): Boolean {
        return false
    }

    open fun isReadOnly(): Boolean {
        return false
    }

    open fun isScrollable(): Boolean {
        return true
    }

    open fun setChanged(changed: Boolean) {
        this.changed = changed
    }

    open fun setLayoutMode(f: PageMode) {}

    open fun loadText(callback: Function1<Any?, Any?>) {
        // Text requests complete with an empty string.
        callback.invoke("")
    }

    open fun onFinish() {}

    open fun onPageScrolled(i: Float, i2: Int) {
        // The fractional scroll offset is dropped, and only the page index in i2 is forwarded.
        onPageChanged(i2)
    }

    open fun onPause() {}

    open fun onResume() {}

    open fun requestDelete(callback: Function1<Any?, Any?>) {
        // Delete, rename and save-as all report FindOutcome.EMPTY.
        callback.invoke(FindOutcome.EMPTY)
    }

    open fun requestPageText(pageIndex: Int, callback: OfficeValueCallback) {
        callback.invoke("")
    }

    open fun requestRename(callback: Function1<Any?, Any?>) {
        callback.invoke(FindOutcome.EMPTY)
    }

    open fun saveAs(callback: Function1<Any?, Any?>, str: String) {
        callback.invoke(FindOutcome.EMPTY)
    }

    open fun saveCopy(target: File, callback: Function1<Any?, Any?>) {
        // The exception is passed to the callback as its value, not thrown.
        callback.invoke(UnsupportedOperationException("this document cannot be edited"))
    }
}
