/*
 * Posts one edit outcome to the main thread: reads the three holders, calls callback, then reports
 * any non-zero code.
 */
package app.actions2

import kotlin.jvm.internal.Ref

/**
 * Hands an edit outcome to [callback] and reports a non-zero code
 * through the session's pending callback.
 */
internal class ResultDispatcher(
    private val callback: DispatchLambda,
    private val success: Ref.BooleanRef,
    private val bitmap: Ref.ObjectRef<*>,
    private val selection: Ref.ObjectRef<*>,
    private val code: Int,
    private val session: PdfSession,
    private val currentPage: Int
) : Runnable {

    override fun run() {
        // The holders are read only when this runs, so values written before posting are what the
        // callback receives.
        callback(success.element, bitmap.element, selection.element)
        // A zero code reports nothing; the third argument is always 0.
        if (code != 0) session.pendingCallback?.invoke(code, currentPage, 0)
    }
}
