/*
 * Defers a task until the activity's window next draws. After attachDrawListener registers the
 * draw listener, execute stores the task and forces a redraw, and onDraw runs it. Before that,
 * execute schedules the task for the next animation frame through TaskRunnable kind 0, which reads
 * and clears the same pending field.
 */
package app.ui4

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver

class FullyDrawnExecutor(val activity: ComponentActivity) : Executor, ViewTreeObserver.OnDrawListener, Runnable {
    var pending: Runnable? = null
    var listening = false
    /**
     * Fixed at construction to 10,000 ms of uptime later; an executor made at 5,000 gets 15,000,
     * after which a draw with no task stops listening.
     */
    val deadline = SystemClock.uptimeMillis() + 10_000

    fun attachDrawListener(view: View) {
        if (!listening) {
            listening = true
            view.viewTreeObserver.addOnDrawListener(this)
        }
    }

    /**
     * Only one task is held, so a second execute before the first runs replaces it.
     */
    override fun execute(runnable: Runnable) {
        pending = runnable
        val view = activity.window.decorView
        if (listening) {
            val isMainThread = Looper.myLooper() == Looper.getMainLooper()
            if (isMainThread) view.invalidate() else view.postInvalidate()
        } else {
            view.postOnAnimation(TaskRunnable(this, 0))
        }
    }

    // Runs the pending task on the next draw; stops listening once drawing is reported or the deadline has passed.
    override fun onDraw() {
        val task = pending
        if (task != null) {
            task.run()
            pending = null
            val reporter = activity.fullyDrawnReporter
            val ready = synchronized(reporter.lock) { reporter.readyToFullyDraw }
            if (ready) {
                listening = false
                activity.window.decorView.post(this)
            }
        } else if (SystemClock.uptimeMillis() > deadline) {
            listening = false
            activity.window.decorView.post(this)
        }
    }

    override fun run() {
        activity.window.decorView.viewTreeObserver.removeOnDrawListener(this)
    }
}
