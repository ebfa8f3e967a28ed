/*
 * Continuation frame for AnnotationRepository.importScanned. It holds a key, the resume label and
 * the delivered result, and passes itself back to importScanned whenever the coroutine resumes.
 */
package app.annotation;

import com.lorvivo.editor.data.AnnotationRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ImportScannedContinuation extends ContinuationImpl {
    public String key;
    public int label;
    public final AnnotationRepository repository;
    public Object result;

    public ImportScannedContinuation(AnnotationRepository annotationRepository, Continuation completion) {
        super(completion);
        this.repository = annotationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // result is overwritten on each resume, so only the latest delivered value is kept.
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        return this.repository.importScanned(null, this);
    }
}
