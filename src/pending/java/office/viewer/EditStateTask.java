/*
 * Runs one of two native edit-state jobs and hands the outcome to the main thread. The
 * constructor's argument order picks the job: (document, owner) reads the state and (owner,
 * document) begins an edit. Reading the state guards the native handle with the document's lock,
 * closing flag and pendingOps counter, so the handle is not freed while the native call runs.
 * Beginning an edit goes through beginEdit and always posts a result, substituting 3 when the call
 * fails.
 */
package office.viewer;

import kotlin.Result.Failure;
import app.office.SlideDocument;
import db.ResultUtils;
import app.actions2.UiTask;
import pdfreader.pdfviewer.officetool.officetools.nativebridge.SlideBridge;

/**
 * Reads the native edit state (kind 0) or begins an edit (kind 1) off the main thread
 * and posts the outcome to the main thread.
 */
public final class EditStateTask implements Runnable {

    public final int kind;

    public final SlideDocument document;

    public final SlideEditorPresenter owner;

    public EditStateTask(SlideDocument document, SlideEditorPresenter owner) {
        this.kind = 0;
        this.document = document;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    SlideDocument slideDocument = this.document;
                    SlideEditorPresenter slideEditorPresenter = this.owner;
                    Object lock = slideDocument.lock;
                    long[] state;
                    acquire: {
                        long handle;
                        synchronized (lock) {
                            handle = slideDocument.handle;
                            state = null;
                            // A zero handle or a close already in progress ends the block with
                            // state still null, so nothing is posted and the counter is never
                            // touched.
                            if (handle == 0L || slideDocument.closing) {
                                break acquire;
                            }
                            // Registers this call as a user of the handle before leaving the lock,
                            // so the release below waits until the count returns to zero.
                            slideDocument.pendingOps++;
                        }
                        long[] buffer;
                        boolean hasState;
                        try {
                            // The native call fills three longs; they are passed on only when it
                            // reports that a state exists.
                            buffer = new long[3];
                            hasState = SlideBridge.nativeEditState(handle, buffer);
                        } catch (Throwable th) {
                            // On a throw the count is still dropped, and the handle is released if
                            // a close was waiting only on this call, before the exception
                            // propagates.
                            synchronized (slideDocument.lock) {
                                int remaining = --slideDocument.pendingOps;
                                if (slideDocument.closing && remaining == 0) {
                                    slideDocument.releaseNative();
                                }
                            }
                            throw th;
                        }
                        if (hasState) {
                            state = buffer;
                        }
                        // The native handle is released only once no call is using it.
                        synchronized (slideDocument.lock) {
                            int remaining = --slideDocument.pendingOps;
                            if (slideDocument.closing && remaining == 0) {
                                slideDocument.releaseNative();
                            }
                        }
                    }
                    // Only a state that was actually read is posted; a closed document or an empty
                    // answer posts nothing.
                    if (state != null) {
                        slideEditorPresenter.mainHandler.post(new UiTask(24, slideEditorPresenter, state));
                    }
                    return;
                }
            default:
                {
                    SlideEditorPresenter slideEditorPresenter = this.owner;
                    SlideDocument slideDocument = this.document;
                    Object result;
                    try {
                        result = slideDocument.beginEdit();
                    } catch (Throwable th) {
                        result = ResultUtils.createFailure(th);
                    }
                    Integer fallback = 3;
                    // A thrown exception or a Failure maps to 3; otherwise beginEdit's result must
                    // be a Number.
                    int editState = ((Number) (result instanceof Failure ? fallback : result)).intValue();
                    slideEditorPresenter.mainHandler.post(new com.applovin.impl.adview.p_2(slideEditorPresenter, editState, 11));
                    return;
                }
        }
    }

    public EditStateTask(SlideEditorPresenter owner, SlideDocument document) {
        this.kind = 1;
        this.owner = owner;
        this.document = document;
    }
}
