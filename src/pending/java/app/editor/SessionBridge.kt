/*
 * Turns the callback-based EditSession into suspend functions that each resume once the session
 * reports back, always for the same documentId. Annotation adds and the permission query call the
 * session directly and pass a ResultDispatcher. Page operations (close, rotate, page mode, export,
 * remove) go onto session.worker as a DocumentTask instead. That task carries documentId, the page
 * index or mode, an adapter (CallbackAdapter or ResultForwarder) and a fixed operation number.
 * Every call wraps its continuation in ContinuationResumer(cont, 0), so the caller stays suspended
 * until the session or worker answers. The continuation's type parameter fixes what each function
 * returns, for example ByteArray? for exportPage and Unit for removePage.
 */
package app.editor

import app.editor.CallbackAdapter
import com.calnotec.revenuecat.sdk.ResultDispatcher
import app.actions2.DocumentTask
import editing.EditSession
import editing.NamedLookup
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Coroutine bridge over an [EditSession].
 *
 * Wraps the callback-based session API in suspend functions. Each call
 * suspends until the session's callback resumes the continuation.
 *
 * @param session       The [EditSession] to call into.
 * @param documentId    Document id passed through to every session call.
 */
class SessionBridge(
    val session: EditSession,
    val documentId: Int,
) {

    /**
     * Add a link annotation and return the session's result.
     */
    suspend fun createAnnotation(
        rect: FloatArray,
        url: String,
        title: String,
    ): Int = suspendCancellableCoroutine { cont ->
        session.addLinkAnnot(
            documentId,
            rect,
            url,
            title,
            0,
            0,
            ResultDispatcher(9, ContinuationResumer(cont, 0)),
        )
    }

    /**
     * Add a popup/note annotation and return the session's result.
     */
    suspend fun updateAnnotation(
        rect: FloatArray,
        text: String,
        icon: Int,
        color: String?,
        subject: String?,
        author: String?,
    ): Int = suspendCancellableCoroutine { cont ->
        session.addPopupAnnot(
            documentId,
            rect,
            text,
            icon,
            color,
            subject,
            author,
            0,
            0,
            ResultDispatcher(10, ContinuationResumer(cont, 0)),
        )
    }

    /**
     * Close the page at [index]; runs on the session's worker.
     */
    suspend fun closePage(index: Int) = suspendCancellableCoroutine<Unit> { cont ->
        session.worker.execute(
            DocumentTask(
                session,
                documentId,
                index,
                CallbackAdapter(26, ContinuationResumer(cont, 0)),
                4,
            )
        )
    }

    /**
     * Rotate the page at [index]; runs on the session's worker.
     */
    suspend fun rotatePage(index: Int): Int = suspendCancellableCoroutine { cont ->
        session.worker.execute(
            DocumentTask(
                session,
                documentId,
                index,
                ResultForwarder(1, ContinuationResumer(cont, 0)),
                7,
            )
        )
    }

    /**
     * Permission probe for [kind]. Returns 1 when the session reports the
     * permission, 0 otherwise.
     */
    suspend fun hasPermission(kind: String): Int {
        // The query result is taken as a Boolean, so the session must deliver true or false
        // through the dispatcher. The two zeros after documentId and the 0 in NamedLookup are the
        // same for every kind, so only kind changes between probes.
        val granted = suspendCancellableCoroutine<Boolean> { cont ->
            session.query(documentId, 0, 0, ResultDispatcher(2, ContinuationResumer(cont, 0)), NamedLookup(kind, 0))
        }
        // Callers get only 1 or 0 here, which matches the Int results returned by the other bridge
        // calls such as rotatePage and setPageMode.
        return if (granted) 1 else 0
    }

    /**
     * Set the page layout mode; runs on the session's worker.
     */
    suspend fun setPageMode(mode: Int): Int = suspendCancellableCoroutine { cont ->
        session.worker.execute(
            DocumentTask(
                session,
                documentId,
                mode,
                ResultForwarder(0, ContinuationResumer(cont, 0)),
                0,
            ),
        )
    }

    /**
     * Export the page at [index]; runs on the session's worker.
     */
    suspend fun exportPage(index: Int): ByteArray? =
        suspendCancellableCoroutine { cont ->
            session.worker.execute(
                DocumentTask(
                    session,
                    documentId,
                    index,
                    CallbackAdapter(29, ContinuationResumer(cont, 0)),
                    5,
                ),
            )
        }

    /**
     * Remove the page at [index]; runs on the session's worker.
     */
    suspend fun removePage(index: Int): Unit =
        suspendCancellableCoroutine { cont ->
            session.worker.execute(
                DocumentTask(
                    session,
                    documentId,
                    index,
                    CallbackAdapter(28, ContinuationResumer(cont, 0)),
                    6,
                )
            )
        }
}
