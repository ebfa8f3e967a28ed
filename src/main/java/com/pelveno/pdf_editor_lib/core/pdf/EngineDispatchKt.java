/*
 * Suspends a coroutine while a block runs on the PDF engine's worker, then resumes it with the
 * block's result or with what createFailure builds from the thrown error.
 */
package com.pelveno.pdf_editor_lib.core.pdf;

import com.lorvivo.editor.pdf.PdfEngine;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Bridge to [PdfEngine].
 * <p>
 * Runs the given block on the engine worker thread and suspends the caller
 * until the block returns or throws.
 */
public final class EngineDispatchKt {
    public static final <T> Object onPdfEngine(Function0 block, Continuation continuation) {
        // cancellable resume mode
        CancellableContinuationImpl cancellableContinuation = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        CancellableContinuation cont = cancellableContinuation;
        // Attaches the continuation to the caller's job before the block is queued, as
        // suspendCancellableCoroutine does, so a cancellation that arrives while the block waits
        // is tracked.
        cancellableContinuation.initCancellability();
        PdfEngine.INSTANCE.getWorker().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Runs on the worker ahead of every block, not once per process, so each queued
                    // block starts after this call.
                    PdfEngine.INSTANCE.ensureLibrary();
                    cont.resumeWith(block.invoke());
                } catch (Throwable th) {
                    cont.resumeWith(ResultKt.createFailure(th));
                }
            }
        });
        // Either the suspension marker, which makes the caller suspend until the worker resumes
        // it, or the value itself if the worker already resumed.
        Object result = cancellableContinuation.getResult();
        return result;
    }
}
