/*
 * Runs one of the actions picked by the selector a against the target b, which each branch casts
 * to the type it needs. Both branches repost this same instance, so selector and target persist and
 * form a repeating 500 ms cursor blink. (The other selectors copied ViewPager, billing, ad-SDK,
 * media-view, bottom-sheet, text-field, WorkManager, menu, Remote Config and task-runner
 * internals, or served the native office viewer; they compile only inside those libraries or with
 * that viewer and are not kept.)
 */
package androidx.viewpager.widget

import com.lorvivo.editor.PdfPageView

import pdf.annotation.AnnotationLayer

/** Runnable whose action on [b] is selected by [a]. */
class CaretBlinkRunnable(o: Any?, i1: Int) : Runnable {
    /**
     * Chooses the branch in run; other values do nothing. The constructor takes the target first
     * and the selector second.
     */
    @JvmField
    val a: Int = i1

    /**
     * Target of the action. It must be an instance of the type its selector's branch casts to, or
     * run throws ClassCastException.
     */
    @JvmField
    val b: Any? = o

    override fun run() {
        when (a) {
            22 -> {
                val layer = b as AnnotationLayer
                val host = layer.hostView
                // Unlike branch 23, this blink stops itself once blinking is turned off or
                // the host view is detached.
                if (layer.cursorBlinking && host.isAttachedToWindow) {
                    layer.cursorVisible = !layer.cursorVisible
                    host.invalidate()
                    host.postDelayed(this, 500L)
                }
            }
            23 -> {
                val pageView = b as PdfPageView
                pageView.caretVisible = !pageView.caretVisible
                pageView.invalidate()
                pageView.postDelayed(this, 500L)
            }
        }
    }
}
