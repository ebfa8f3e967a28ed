/*
 * Runs one of four viewer commands, chosen by an integer id, when invoked as a no-argument
 * function, and always returns Unit. Id 0 asks the hosting activity to go back, 1 reloads a
 * document, 2 prompts to save changes, and any other id toggles the toolbar and the fullscreen
 * window state. The reload reads and writes shared fields on the office view, such as the pending
 * source, store and title, the load generation and a single-thread executor created on first use.
 */
package app.office

import android.transition.Fade
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import db.ResultUtils
import java.util.concurrent.Executors
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.OfficeViewer.AppActivity
import pdfreader.pdfviewer.officetool.officetools.nativebridge.SourceTextBridge

class OfficeCommandAction(private val officeView: OfficeDocumentView, private val actionId: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (actionId) {
            0 -> {
                val listener = officeView.listener
                if (listener != null) {
                    (listener.target as AppActivity).onBackPressed()
                }
            }
            // A pending source takes priority over the current source when reloading.
            1 -> {
                val view = officeView.pageView
                val source = officeView.pendingSource
                if (source != null) {
                    // A throwable from cancelling the preview is caught and wrapped, so the reset
                    // and reopen below still run.
                    try {
                        SourceTextBridge.nativeCancelPreview()
                    } catch (t: Throwable) {
                        ResultUtils.createFailure(t)
                    }
                    // The view is reset, the presenter and pending source are cleared and loading
                    // is set, all before openDocument is called.
                    view.reset()
                    officeView.presenter = null
                    officeView.pendingSource = null
                    officeView.loading = true
                    officeView.openDocument(source, null, null)
                    // After the document opens, the pending store and title become the recent
                    // store and name and are then cleared, so a later id 1 goes to the
                    // current-source branch.
                    officeView.recentStore = officeView.pendingStore
                    officeView.pendingName = officeView.pendingTitle
                    officeView.pendingStore = null
                    officeView.pendingTitle = null
                } else {
                    val source = officeView.source
                    if (source != null) {
                        val kind = com.bumptech.glide.e_2.C(source.displayName)
                        // When the call on the display name returns null, nothing is loaded and no
                        // progress is shown.
                        if (kind != null) {
                            // The load generation is captured now and handed to the background
                            // task together with the source.
                            val generation = officeView.loadGeneration
                            view.setProgressVisible(true)

                            // The executor is created once and kept on the view, so later reloads
                            // queue on the same worker thread.
                            var pool = officeView.executor
                            if (pool == null) {
                                val threadFactory = com.applovin.impl.communicator.a_2(3)
                                pool = Executors.newSingleThreadExecutor(threadFactory)
                                officeView.executor = pool
                            }
                            pool.execute(androidx.media3.common.util.c_2(officeView, source, generation, 13))
                        }
                    }
                }
            }
            2 -> {
                officeView.promptSaveChanges()
            }
            else -> {
                // The toggle does nothing without a listener, for sheet files or in search mode.
                val listener = officeView.listener ?: return Unit
                val activity = listener.target as AppActivity
                if (activity.fileType == DocumentFamily.SHEET || activity.inSearchMode) {
                    return Unit
                }

                // The old chromeVisible value picks the direction and the stored flag is flipped.
                // For example, when it was false the flag becomes true, the toolbar becomes GONE
                // and the window turns immersive fullscreen.
                val target = activity.chromeVisible
                activity.chromeVisible = !target
                activity.officeView.setChromeVisible(target)

                val root = activity.findViewById<ViewGroup>(R.id.officeViewMainRL)
                // The 200 ms fade starts on the root layout before the toolbar changes, so that
                // change animates; 0 and 8 are View.VISIBLE and View.GONE.
                val transition = Fade().setDuration(200)
                TransitionManager.beginDelayedTransition(root, transition)
                activity.appToolbar.setVisibility(if (target) 0 else 8)

                val window = activity.getWindow()
                val params = window.getAttributes()
                // The attribute flags are changed on a copy of the window attributes, so
                // setAttributes must run for the change to apply.
                if (target) {
                    @Suppress("DEPRECATION")
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)
                    @Suppress("deprecation", "DEPRECATION")
                    params.flags = params.flags and android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                    window.setAttributes(params)
                    @Suppress("DEPRECATION")
                    window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                } else {
                    // Sticky immersive mode hides the navigation bar until the user swipes, and
                    // the no-limits flag lets content extend under the system bars.
                    @Suppress("DEPRECATION")
                    window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )
                    params.flags = params.flags or android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
                    window.setAttributes(params)
                    @Suppress("DEPRECATION")
                    window.addFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                }
            }
        }
        return Unit
    }
}
